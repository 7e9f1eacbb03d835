/*
 * Immutable integer width and height pair that rejects negative dimensions when constructed.
 */
package com.pspdfkit.internal.datastructures

internal data class InternalSize(
    val width: Int,
    val height: Int
) {
    init {
        // A zero value is allowed, so Zero passes; any negative value throws
        // IllegalArgumentException.
        require(width >= 0 && height >= 0) { "Negative size not allowed. width was $width, height was $height." }
    }

    companion object {
        val Zero = InternalSize(0, 0)
    }
}
