package app.pager

/**
 * A page web view finished rendering the resource at url.
 */
class PageRenderedEvent(val url: String?)
