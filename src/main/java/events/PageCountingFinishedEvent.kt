package events

/**
 * The counting web view finished counting the pages of the book.
 */
class PageCountingFinishedEvent
