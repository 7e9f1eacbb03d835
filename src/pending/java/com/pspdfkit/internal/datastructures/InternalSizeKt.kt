@file:JvmName("InternalSizeKt")

package com.pspdfkit.internal.datastructures

import com.pspdfkit.utils.Size

// Multiplies a `Size` object with a float and returns a new `Size` object with that factor applied.
// Width and height are rounded down to the nearest integer.
internal operator fun InternalSize.times(factor: Float): InternalSize {
    // toInt truncates toward zero, so 10 * 0.55 = 5.5 becomes 5; a negative factor makes the
    // constructor throw.
    return InternalSize((width * factor).toInt(), (height * factor).toInt())
}

// Calculates the area of this `Size`.
internal fun InternalSize.area(): Int = width * height

internal fun InternalSize.toSize() = Size(width, height)
