package events

/**
 * A link tapped in a page: url is the link's href as written, href the folder of the page it is
 * in.
 */
class LinkClickedEvent(val url: String, val href: String)
