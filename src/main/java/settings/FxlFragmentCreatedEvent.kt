package settings

/**
 * A fixed-layout page fragment was created; the reader refreshes the media overlays it shows.
 */
class FxlFragmentCreatedEvent
