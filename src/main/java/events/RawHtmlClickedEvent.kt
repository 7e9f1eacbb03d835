package events

/**
 * A table double-tapped in a page, as a small HTML page to show on its own.
 */
class RawHtmlClickedEvent(val html: String)
