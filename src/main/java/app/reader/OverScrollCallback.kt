package app.reader

/**
 * Set on a page web view to follow its over-scrolling (WebViewHolder tells the reader when the
 * end of the page is reached).
 */
interface OverScrollCallback
