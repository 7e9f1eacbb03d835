@file:JvmName("BaseEditTextViewExtensions")

package com.pspdfkit.internal.utilities

import android.view.Gravity

import com.pspdfkit.annotations.VerticalTextAlignment

/**
 * Converts a [VerticalTextAlignment] to an [Int]
 * that can be used to define the gravity for the [TextView].
 *
 * @param verticalTextAlignment The vertical text alignment to convert.
 * @return An [Int] defining the gravity of the text element.
 * [Gravity.TOP], [Gravity.CENTER_VERTICAL] or [Gravity.BOTTOM].
 */
internal fun convertTextVerticalAlignmentToGravity(verticalTextAlignment: VerticalTextAlignment): Int {
    // A when expression over the enum must be exhaustive, so adding an alignment breaks
    // compilation here until it is mapped.
    return when (verticalTextAlignment) {
        VerticalTextAlignment.TOP -> Gravity.TOP
        VerticalTextAlignment.CENTER -> Gravity.CENTER_VERTICAL
        VerticalTextAlignment.BOTTOM -> Gravity.BOTTOM
    }
}
