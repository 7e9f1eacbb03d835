/*
 * Holds the shared order of the corner and side scale handles, plus two helpers for rotated
 * annotations. One helper estimates the unrotated content size from the annotation's bounding box.
 * The other turns a page rotation into an index offset into that four-corner order.
 */
package com.pspdfkit.internal.views.annotations.selection

import android.graphics.RectF
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout.ScaleHandle

internal class RotationHelper {
    companion object {
        // Corner handles in order: top left, top right, bottom right, bottom left.
        @JvmStatic
        internal val cornerScaleHandles =
            listOf(
                ScaleHandle.TOP_LEFT,
                ScaleHandle.TOP_RIGHT,
                ScaleHandle.BOTTOM_RIGHT,
                ScaleHandle.BOTTOM_LEFT,
            )

        // Side handles in order: top, right, bottom, left.
        @JvmStatic
        internal val sideScaleHandles =
            listOf(
                ScaleHandle.TOP_CENTER,
                ScaleHandle.CENTER_RIGHT,
                ScaleHandle.BOTTOM_CENTER,
                ScaleHandle.CENTER_LEFT,
            )
        fun inferContentSizeForAnnotation(annotation: Annotation): RectF {
            val contentSize = annotation.boundingBox
            // Sorting orders the edges so that width() and height() are never negative.
            contentSize.sort()

            // For example, a rotation of 180 plus a page rotation of 270 gives 450 % 360 = 90, so
            // width and height swap. Any other total keeps them as they are.
            val totalRotation = (annotation.internal.rotation + annotation.internal.pageRotation) % 360
            val contentWidth: Float
            val contentHeight: Float
            if (totalRotation == 90 || totalRotation == 270) {
                contentWidth = contentSize.height()
                contentHeight = contentSize.width()
            } else {
                contentWidth = contentSize.width()
                contentHeight = contentSize.height()
            }

            return RectF(0F, 0F, contentWidth, contentHeight)
        }

        @JvmStatic
        fun getPageRotationCornerOffset(pageRotation: Int): Int {
            // Offset into the top-left, top-right, bottom-right, bottom-left corner order. For
            // example, 90 gives 3, so the TOP_LEFT handle takes the bottom-left corner. Values not
            // listed fall back to 0.
            return when (pageRotation) {
                0 -> 0
                90 -> 3
                180 -> 2
                270 -> 1
                else -> 0
            }
        }
    }
}
