package app.reader

/**
 * A page web view stopped scrolling.
 */
class ScrollFinishedEvent
