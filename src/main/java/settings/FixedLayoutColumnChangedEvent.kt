package settings

/**
 * The column count of a fixed-layout book was changed in the reader settings.
 */
class FixedLayoutColumnChangedEvent
