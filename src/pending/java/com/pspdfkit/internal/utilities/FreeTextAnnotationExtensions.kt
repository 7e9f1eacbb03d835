@file:JvmName("FreeTextAnnotationExtensions")

package com.pspdfkit.internal.utilities

import android.graphics.PointF
import android.graphics.RectF
import android.text.DynamicLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint

import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.annotations.FreeTextAnnotation.FreeTextAnnotationIntent
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry
import com.pspdfkit.annotations.configuration.FreeTextAnnotationConfiguration
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.views.annotations.FreeTextAnnotationView
import com.pspdfkit.utils.EdgeInsets
import com.pspdfkit.utils.FreeTextAnnotationUtils.ScaleMode
import com.pspdfkit.utils.Size

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

internal const val FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO = 1.5f

private const val CALLOUT_LINE_END_PADDING_OFFSET_PX = 15

/** Returns the minimal size for the annotation with the given border width and text size. */
internal fun getMinimalFreeTextSize(borderWidth: Float, textSize: Float): Float {
    // Example: border width 2 gives padding 1 + 3 = 4 per side, so the minimum is 8 plus the text
    // size.
    return 2 * getFreeTextPadding(borderWidth) + textSize
}

private fun getFreeTextPadding(borderWidth: Float): Float {
    // Half the border plus 1.5 times the border, where the border counts as at least 1, so a
    // border of 0 still gives 1.5 of padding.
    return borderWidth / 2 + FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO * max(borderWidth, 1f)
}

/** Returns the padding for the annotation based on its border width. */
internal fun FreeTextAnnotation.getPadding(): Float {
    return getFreeTextPadding(borderWidth)
}

/** Returns the size of the content in this `FreeTextAnnotation`. */
internal fun FreeTextAnnotation.getContentsSize(maxWidth: Float = Float.MAX_VALUE, paint: TextPaint? = null): Size {
    val allInsets = rotateEdgeInsets(textInsets, internal.pageRotation, -rotation)
    val borderWidth = borderWidth
    // This padding leaves out the half border; the border is added separately in the returned
    // size.
    val padding = FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO * max(borderWidth, 1f)

    val textPaint = paint ?: TextPaint().apply {
        fontName?.let {
            val systemFontManager = Modules.getSystemFontManager()
            val font = systemFontManager.getFontByName(it)
            typeface = if (font != null && font.defaultTypeface != null) {
                font.defaultTypeface
            } else {
                systemFontManager.defaultAnnotationFont.c().defaultTypeface
            }
        }
        textSize = this@getContentsSize.textSize
        isAntiAlias = true
    }

    val layout: Layout = if (AndroidVersion.isAtLeastPie) {
        DynamicLayout.Builder.obtain(
            contents ?: "",
            textPaint,
            max(1, maxWidth.toInt()),
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setTextDirection(TextDirectionHeuristics.LTR)
            .setLineSpacing(0f, FreeTextAnnotationView.getCoreLineHeightFactor(this))
            .setIncludePad(false)
            .setUseLineSpacingFromFallbacks(true)
            .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
            .setJustificationMode(Layout.JUSTIFICATION_MODE_NONE)
            .setEllipsizedWidth(0)
            .build()
    } else {
        StaticLayout(
            contents ?: "",
            textPaint,
            max(1, maxWidth.toInt()),
            Layout.Alignment.ALIGN_NORMAL,
            FreeTextAnnotationView.getCoreLineHeightFactor(this),
            0f,
            false,
        )
    }

    // Even empty text gives one line, so lineCount - 1 is never negative.
    val height = layout.getLineBottom(layout.lineCount - 1) - layout.getLineTop(0)
    // The width is the widest line, not the layout width, so short text yields a narrow box.
    var width = layout.getLineRight(0) - layout.getLineLeft(0)
    for (i in 1 until layout.lineCount) {
        width = max(width, layout.getLineRight(i) - layout.getLineLeft(i))
    }

    val contentWidth: Float
    val contentHeight: Float
    if (intent == FreeTextAnnotationIntent.FREE_TEXT_CALLOUT && (rotation == 90 || rotation == 270)) {
        // Rotated callouts swap the measured width and height.
        contentWidth = height.toFloat()
        contentHeight = width
    } else {
        contentWidth = width
        contentHeight = height.toFloat()
    }
    // Example: no insets, content 100 by 20, border 2 gives padding 3 and a size of 110 by 28.
    return Size(
        allInsets.left + allInsets.right + contentWidth + 2 * padding + 2 * borderWidth,
        allInsets.top + allInsets.bottom + contentHeight + 2 * padding + borderWidth,
    )
}

/** Updates the callout points for the given annotation. */
internal fun FreeTextAnnotation.positionCallOutPoints(pageRotation: Int) {
    val callOutPointsList = callOutPoints
    if (callOutPointsList.isEmpty()) return

    // Top is above bottom in page coordinates, so the top inset is subtracted and the bottom inset
    // added.
    val boundingBox = boundingBox.run {
        val textInsets = rotateEdgeInsets(textInsets, pageRotation, -rotation)
        val pointOnLine = PointF(left + textInsets.left, top - textInsets.top)
        val rect = RectF(pointOnLine.x, pointOnLine.y, right - textInsets.right, bottom + textInsets.bottom)
        return@run RectF(rect.left, rect.top, rect.right, rect.bottom)
    }

    // With three points the second one is the knee; the last point is always the end of the callout line.
    val centerOfBoundingBox = PointF(boundingBox.centerX(), boundingBox.centerY())
    // The first point never moves; only the end point and the optional middle point are
    // repositioned.
    val knee = callOutPointsList[0]
    val end: PointF
    val kneeEnd: PointF?
    if (callOutPointsList.size == 3) {
        end = callOutPointsList[2]
        kneeEnd = callOutPointsList[1]
    } else {
        end = callOutPointsList[1]
        kneeEnd = null
    }
    val dx = knee.x - centerOfBoundingBox.x
    val dy = knee.y - centerOfBoundingBox.y
    // The angle is normalized to 0 to 360. Page y grows upward, so a first point straight above
    // the center gives 90, which falls in the Up case.
    val degree = (Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())) + 360) % 360

    when {
        degree > 45 && degree <= 135 -> {
            // Up
            end.set(centerOfBoundingBox.x, boundingBox.top)
            // The middle point is placed halfway between the end and the first point on the axis
            // of the line. Example: end y 100 and first point y 200 give 150.
            kneeEnd?.set(
                end.x,
                end.y + (knee.y - end.y) / 2,
            )
        }

        degree > 135 && degree <= 225 -> {
            // Left
            end.set(boundingBox.left, centerOfBoundingBox.y)
            kneeEnd?.set(end.x + (knee.x - end.x) / 2, end.y)
        }

        degree > 225 && degree <= 315 -> {
            // Down
            end.set(centerOfBoundingBox.x, boundingBox.bottom)
            kneeEnd?.set(end.x, end.y + (knee.y - end.y) / 2)
        }

        else -> {
            // Right
            end.set(boundingBox.right, centerOfBoundingBox.y)
            kneeEnd?.set(end.x + (knee.x - end.x) / 2, end.y)
        }
    }

    // Insets are modified to move the bounding box away from the first callout point.
    val stepInNormalCallout = max(knee.y + (borderWidth * FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO + CALLOUT_LINE_END_PADDING_OFFSET_PX) - boundingBox.top, 0f)
    val stepInBottomCallout = max(boundingBox.left - (knee.x - (borderWidth * FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO + CALLOUT_LINE_END_PADDING_OFFSET_PX)), 0f)
    val stepInLeftCallout = max(boundingBox.bottom - (knee.y - (borderWidth * FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO + CALLOUT_LINE_END_PADDING_OFFSET_PX)), 0f)
    val stepInRightCallout = max(knee.x + (borderWidth * FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO + CALLOUT_LINE_END_PADDING_OFFSET_PX) - boundingBox.right, 0f)

    // The box grows by these steps to enclose the first point. The same amounts become text
    // insets, so the text area stays where it was.
    val edgeInse = EdgeInsets(stepInNormalCallout, stepInBottomCallout, stepInLeftCallout, stepInRightCallout)
    boundingBox.bottom -= edgeInse.bottom
    boundingBox.top += edgeInse.top
    boundingBox.left -= edgeInse.left
    boundingBox.right += edgeInse.right
    setBoundingBox(boundingBox)
    textInsets = rotateEdgeInsets(edgeInse, -pageRotation, rotation)
    // The list is written back after its points were changed with set.
    setCallOutPoints(callOutPointsList)
}

/**
 * Adjusts the bounds depending on text insets for the callout annotation by using the final width and height of the annotation.
 */
private fun FreeTextAnnotation.applyFinalBoundsForCallout(
    width: Float,
    height: Float,
    bounds: RectF,
    pageSize: Size,
) {
    val desiredBounds = calculateBoundsFittingInPage(width, height, bounds, pageSize)
    boundingBox = desiredBounds
}

/**
 * Adjusts the bounds depending on text insets for the freetext annotation by using the final width and height of the annotation.
 */
private fun FreeTextAnnotation.applyFinalBoundsForFreetext(
    width: Float,
    height: Float,
    bounds: RectF,
    pageSize: Size,
) {
    // Applies the size and adjusts the bounds for the annotation's rotation.
    val newSize = RectF(
        0.0f,
        height,
        width,
        0.0f,
    )
    // Top is height and bottom is 0, matching page coordinates where top is above bottom.
    internal.setContentSize(newSize, false)
    adjustBoundsForRotation()
    val adjustedBoundingBox = boundingBox.run {
        calculateBoundsFittingInPage(width(), height(), bounds, pageSize)
    }
    // If the bounds go beyond the left side of the page, shift them right by that distance.
    if (adjustedBoundingBox.left < 0) {
        val diffLeft = -adjustedBoundingBox.left
        adjustedBoundingBox.left += diffLeft
        adjustedBoundingBox.right += diffLeft
    }
    boundingBox = adjustedBoundingBox
}

/** Returns the new bounds for annotation to be used in page to keep it in page. */
private fun calculateBoundsFittingInPage(newWidth: Float, newHeight: Float, annotationBounds: RectF, pageSize: Size): RectF {
    // If the content would extend beyond the right edge of the page, keep the right edge and grow to the left.
    val newLeft: Float
    val newRight: Float
    if (annotationBounds.left + newWidth > pageSize.width) {
        newRight = annotationBounds.right
        newLeft = newRight - newWidth
    } else {
        newLeft = annotationBounds.left
        newRight = newLeft + newWidth
    }

    // If the content would extend below the bottom of the page, place it on the bottom edge.
    val newTop: Float
    val newBottom: Float
    // Heights from a RectF here are negative because top is above bottom, so the absolute value is
    // used.
    if (annotationBounds.top - abs(newHeight) < 0) {
        newTop = abs(newHeight)
        newBottom = 0f
    } else {
        newTop = annotationBounds.top
        newBottom = annotationBounds.top - abs(newHeight)
    }

    return RectF(
        newLeft,
        newTop,
        newRight,
        newBottom,
    )
}

/**
 * The original size comes from bounding box width or height and may be negative. EXPAND compares
 * absolute values, while FIXED returns it unchanged.
 */
private fun calculateSize(scaleMode: ScaleMode, newSize: Float, originalSize: Float): Float = when (scaleMode) {
    // Maximal
    ScaleMode.EXPAND -> max(newSize, originalSize.absoluteValue)
    // Absolute
    ScaleMode.SCALE -> newSize
    // Static value
    ScaleMode.FIXED -> originalSize
}

/**
 * Resizes the FreeTextAnnotation to make the content fit in width scale mode and height scale mode.
 * These scaleModes have 3 different modes: no change (`FIXED`), grow to fit the content without shrinking
 * (`EXPAND`) or fit the content exactly (`SCALE`).
 */
internal fun FreeTextAnnotation.resizeAnnotationToFitText(
    pageSize: Size,
    widthScaleMode: ScaleMode,
    heightScaleMode: ScaleMode,
    paint: TextPaint? = null,
) {
    // If nothing is changed then just return.
    if (widthScaleMode == ScaleMode.FIXED && heightScaleMode == ScaleMode.FIXED) {
        return
    }
    val allInsets = rotateEdgeInsets(textInsets, internal.pageRotation, -rotation)
    val boundingBox = boundingBox
    val borderWidth = borderWidth
    val padding = FREE_TEXT_PADDING_TO_BORDER_WIDTH_RATIO * max(borderWidth, 1f)
    // At 90 or 270 degrees the text runs along the page height.
    val pageWidth = if (rotation == 90 || rotation == 270) pageSize.height else pageSize.width
    val wrapWidth = if (widthScaleMode == ScaleMode.FIXED) {
        // Text is wrapped within the current bounding box width.
        boundingBox.width() - allInsets.left - allInsets.right - 2 * padding - borderWidth
    } else {
        // When the width may change, text wraps at the page width, less insets, padding and
        // border.
        pageWidth - allInsets.left - allInsets.right - 2 * padding - 2 * borderWidth
    }

    val contentsSize = getContentsSize(wrapWidth, paint)

    // Results are capped to the page size before the bounds are fitted.
    val width = calculateSize(widthScaleMode, contentsSize.width, boundingBox.width()).let {
        min(pageSize.width, it)
    }
    val height = calculateSize(heightScaleMode, contentsSize.height, boundingBox.height()).let {
        min(pageSize.height, it)
    }

    if (this.intent == FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
        applyFinalBoundsForCallout(width, height, boundingBox, pageSize)
        return
    }
    applyFinalBoundsForFreetext(width, height, boundingBox, pageSize)
}

internal fun FreeTextAnnotation.updateFollowingConfiguration(
    annotationConfigurationRegistry: AnnotationConfigurationRegistry,
    pageSize: Size,
    paint: TextPaint? = null,
) {
    val configuration = annotationConfigurationRegistry.get(
        type,
        FreeTextAnnotationConfiguration::class.java,
    )

    val widthScaleMode: ScaleMode
    val heightScaleMode: ScaleMode
    // Callouts always fit their content whatever the configuration. Without a configuration both
    // modes are FIXED, so the resize returns at once.
    when {
        intent == FreeTextAnnotationIntent.FREE_TEXT_CALLOUT -> {
            widthScaleMode = ScaleMode.SCALE
            heightScaleMode = ScaleMode.SCALE
        }
        configuration != null -> {
            widthScaleMode = if (configuration.isHorizontalResizingEnabled) {
                ScaleMode.SCALE
            } else {
                ScaleMode.FIXED
            }
            heightScaleMode = if (configuration.isVerticalResizingEnabled) {
                ScaleMode.SCALE
            } else {
                ScaleMode.FIXED
            }
        }
        else -> {
            widthScaleMode = ScaleMode.FIXED
            heightScaleMode = ScaleMode.FIXED
        }
    }
    resizeAnnotationToFitText(pageSize, widthScaleMode, heightScaleMode, paint)

    // The annotation size has changed now.
    if (intent == FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
        // This must run after the resize because it reads the new bounding box.
        positionCallOutPoints(this.internal.pageRotation)
    }
}
