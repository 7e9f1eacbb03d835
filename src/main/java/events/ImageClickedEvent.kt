package events

/**
 * An image double-tapped in a page: source is its src as written, pageHref the page it is in.
 */
class ImageClickedEvent(val source: String, val pageHref: String?)
