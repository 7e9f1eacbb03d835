@file:JvmName("TextDrawingUtils")

package com.pspdfkit.internal.utilities

import android.graphics.Paint
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.max

/**
 * Index of the smallest step returned unless isSizeToFit. In FONT_SIZE_STEPS this is 4f.
 */
private const val MINIMUM_SIZE_INDEX = 3

/**
 * Must be ascending. The binary search assumes that if a size doesn't fit, no larger one does.
 */
@JvmField
val FONT_SIZE_STEPS =
    floatArrayOf(
        1f, 2f, 3f, 4f, 6f, 8f, 9f, 10f, 12f, 14f, 16f, 18f, 20f, 25f, 30f, 35f, 40f, 45f, 50f,
        55f, 60f, 70f, 80f, 90f, 100f, 110f, 120f, 130f, 144f,
    )

private fun createStaticLayout(text: String, textPaint: Paint, maxWidth: Float): StaticLayout {
    val textLayout: StaticLayout = if (AndroidVersion.isAtLeastMarshmallow()) {
        android.text.StaticLayout.Builder
            .obtain(text, 0, text.length, TextPaint(textPaint), maxWidth.toInt())
            .build()
    } else {
        @Suppress("DEPRECATION")
        StaticLayout(text, 0, text.length, TextPaint(textPaint), maxWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false)
    }

    return textLayout
}

/**
 * Calculates the font size at which the given text will just fit a given area.
 * Uses binary search to be "fast".
 *
 * @param text The text to fit.
 * @param paint The [Paint] that will draw the text.
 * @param maxWidth The maximum allowed width of the text.
 * @param maxHeight The maximum allowed height of the text.
 * @param isMultiLine If the text is multi line.
 * @param isSizeToFit If the size should be the exact size to fit the text, into the given rect.
 * Or if it should go to the iterable fontSize step for the fitted one.
 * @param useSmallerFontsForMultiline If smaller font sizes should be used for multi line text.
 * @param fontSizes Steps of font sizes to calculate the fontSize from.
 * @return The font size for the paint in `paint`.
 */
@JvmOverloads
fun calculateFittedTextSize(
    text: String,
    paint: Paint,
    maxWidth: Float,
    maxHeight: Float,
    isMultiLine: Boolean = false,
    isSizeToFit: Boolean = false,
    useSmallerFontsForMultiline: Boolean = true,
    fontSizes: FloatArray = FONT_SIZE_STEPS,
): Float {
    // A non-positive area returns 0 instead of a size from the table.
    if (maxWidth <= 0 || maxHeight <= 0) {
        return 0f
    }

    // With the default steps, 29 / 4 = 7, so multi-line text only searches 1f through 9f.
    val fontSizeCount = if (isMultiLine && useSmallerFontsForMultiline) fontSizes.size / 4 else fontSizes.size

    var indexLow = 0
    var indexHigh = fontSizeCount - 1
    var indexMiddle = fontSizeCount / 2
    // Stays 0 when nothing fits, so the smallest step is used in that case.
    var result = 0
    val fittingPaint = TextPaint(paint)

    while (indexLow <= indexHigh) {
        val fontSize = fontSizes[indexMiddle]
        fittingPaint.textSize = fontSize
        val staticLayout = createStaticLayout(text, fittingPaint, maxWidth)
        val actualLabelWidth = if (isMultiLine) {
            // Takes the widest wrapped line, capped at maxWidth because the layout wraps at that
            // width.
            staticLayout.run { (0 until lineCount).map { getLineWidth(it) }.maxOrNull()!!.coerceAtMost(maxWidth) }
        } else {
            // Single-line text is measured unwrapped, so overflow is detected.
            Layout.getDesiredWidth(text, fittingPaint)
        }

        val boringLayout = BoringLayout.isBoring(text, fittingPaint)
        // Boring single-line text is measured with BoringLayout; otherwise the static layout's
        // height is used.
        val actualHeight = if (isMultiLine || boringLayout == null) {
            staticLayout.height
        } else {
            BoringLayout(text, fittingPaint, maxWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 1f, boringLayout, false).height
        }

        // If it fits, remember this index and search larger sizes; otherwise search smaller ones.
        if (actualLabelWidth <= maxWidth && actualHeight <= maxHeight) {
            result = indexMiddle
            indexLow = indexMiddle + 1
            indexMiddle = (indexLow + indexHigh) / 2
        } else {
            indexHigh = indexMiddle - 1
            indexMiddle = (indexLow + indexHigh) / 2
        }
    }

    // For example, if only index 1 (2f) fits, this returns 4f unless isSizeToFit is set.
    return fontSizes[if (isSizeToFit) result else max(result, MINIMUM_SIZE_INDEX)]
}
