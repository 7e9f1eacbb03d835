package app.epub

import java.io.Serializable

/**
 * One step of a SMIL media overlay: the text element it highlights ("page.xhtml#id") and the
 * audio clip read for it; a sequence holds its steps as children.
 */
data class MediaOverlayNode(
    val text: String,
    val audio: AudioReference? = null,
    val children: List<MediaOverlayNode> = emptyList()
) : Serializable
