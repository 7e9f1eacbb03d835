package app.epub

import java.io.Serializable

/**
 * The audio clip a media overlay node plays: the audio file and the clip's start and end, in
 * seconds.
 */
data class AudioReference(val src: String, val from: Double, val to: Double) : Serializable
