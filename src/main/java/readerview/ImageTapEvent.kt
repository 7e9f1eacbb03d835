package readerview

/**
 * An image long-pressed in a page: its file name and where it was served from.
 */
class ImageTapEvent(val fileName: String, val source: String)
