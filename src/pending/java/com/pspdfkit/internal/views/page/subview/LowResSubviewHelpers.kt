/*
 * Shrinks a page view size so that its pixel count stays within a maximum.
 */
@file:JvmName("LowResSubviewHelpers")

package com.pspdfkit.internal.views.page.subview

import com.pspdfkit.internal.datastructures.InternalSize
import com.pspdfkit.internal.datastructures.area
import com.pspdfkit.internal.datastructures.times
import kotlin.math.sqrt

internal fun calculateLowResBitmapSize(pageViewSize: InternalSize, maximumPixelCount: Int): InternalSize =
    if (pageViewSize.area() == 0 || maximumPixelCount == 0) {
        InternalSize.zero
    } else {
        val viewPixels = pageViewSize.width * pageViewSize.height
        if (viewPixels > maximumPixelCount) {
            // Scaling by sqrt(ratio) scales the area by ratio; 200x100 with a maximum of 5000
            // gives 0.25, factor 0.5, so 100x50.
            val mp = maximumPixelCount.toFloat() / viewPixels.toFloat()
            pageViewSize * sqrt(mp)
        } else {
            pageViewSize
        }
    }
