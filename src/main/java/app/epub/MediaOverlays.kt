package app.epub

import java.io.Serializable

/**
 * The media overlay of one resource: its nodes in reading order.
 */
class MediaOverlays(val nodes: MutableList<MediaOverlayNode> = mutableListOf()) : Serializable
