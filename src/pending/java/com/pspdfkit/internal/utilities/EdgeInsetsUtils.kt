package com.pspdfkit.internal.utilities

import com.pspdfkit.utils.EdgeInsets

/**
 * Rotates the edge insets to align them with the page coordinates space.
 */
internal fun EdgeInsets.rotateEdgeInsets(pageRotation: Int, annotationRotation: Int): EdgeInsets {
    // Adding 360 maps sums down to -360 into 0..359. For example, page 0 and annotation -90 give
    // 270. Sums that are not a multiple of 90 leave the insets unchanged.
    return when (((pageRotation + annotationRotation) + 360) % 360) {
        90 -> EdgeInsets(right, top, left, bottom)
        180 -> EdgeInsets(bottom, right, top, left)
        270 -> EdgeInsets(left, bottom, right, top)
        else -> this
    }
}
