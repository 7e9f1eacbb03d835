/*
 * Base for text-block update data that converts a TextBlockStateBase's anchor-based coordinates
 * into pageRect, using the text, contentRect and maxCharWidth that subclasses supply. pageRect and
 * marginCorrectionForTextBlockPosition keep their initial values until
 * calculatePageRectFromInstantJsonCoordinates runs.
 */
package com.pspdfkit.internal.contentediting.models

import androidx.compose.runtime.internal.StabilityInferred
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.utils.PageRect
import com.pspdfkit.utils.Size
import kotlin.jvm.Transient

@StabilityInferred(parameters = 0)
internal abstract class UpdateInfoBase {

    @Transient
    open val maxCharWidth: Float = 0f

    @Transient
    val pageRect = PageRect()

    abstract val text: String

    abstract val contentRect: ContentRect

    /** Margin or negative margin compensation for text alignment. */
    var marginCorrectionForTextBlockPosition = 0f
        private set

    fun calculatePageRectFromInstantJsonCoordinates(pageSize: Size, state: TextBlockStateBase) {
        // The width is the largest of maxCharWidth and maxWidth, or the content width when
        // maxWidth is null; the bottom edge is the negative content height.
        pageRect.set(0f, 0f, MathUtils.max(floatArrayOf(maxCharWidth, state.maxWidth ?: contentRect.size.x)), -contentRect.size.y)

        val instantAnchorXCoordinate = state.anchor.x + contentRect.offset.x
        // Only when maxWidth exceeds the content width does the correction cancel
        // contentRect.offset.x and place the box by alignment; for example, anchor.x 100, maxWidth
        // 200 and CENTER give offsetX 0.
        state.maxWidth?.takeIf { it > contentRect.size.x }?.let { maxWidth ->
            marginCorrectionForTextBlockPosition = when (state.alignment) {
                Alignment.BEGIN, Alignment.JUSTIFIED -> state.anchor.x - instantAnchorXCoordinate
                Alignment.CENTER -> state.anchor.x - maxWidth / 2f - instantAnchorXCoordinate
                Alignment.END -> state.anchor.x - maxWidth - instantAnchorXCoordinate
            }
        }
        val offsetX = marginCorrectionForTextBlockPosition + instantAnchorXCoordinate
        val offsetY = pageSize.height - state.anchor.y - contentRect.offset.y // left bottom corner is origin in PDF view.
        pageRect.pageRect.offset(offsetX, offsetY)
    }
}
