package app.epub

import java.io.Serializable

/**
 * Where inside one resource a [Locator] points: an element id (the part after '#'), a
 * progression through the resource from 0.0 to 1.0, a position in the whole book and the
 * progression through the whole book.
 */
data class Locations(
    var fragment: String? = null,
    val progression: Double? = null,
    val position: Int? = null,
    val totalProgression: Double? = null
) : Serializable
