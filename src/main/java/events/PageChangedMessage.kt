package events

/**
 * The page shown inside a resource changed.
 */
class PageChangedMessage
