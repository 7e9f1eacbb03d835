@file:JvmName("TextToBitmapUtilsKt")

package com.pspdfkit.internal.utilities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import androidx.annotation.FloatRange

/**
 * This method creates a bitmap from a string.
 *
 * @param text The text that should be drawn.
 * @param textSize The text size that should be used.
 * @param textColor The color of the text.
 * @param font The font that should be used by passing the Typeface.
 * @param textAlpha The text alpha value between 0 and 1.
 */
fun textAsBitmap(text: String, textSize: Float, textColor: Int, font: Typeface, @FloatRange(from = 0.0, to = 1.0) textAlpha: Float): Bitmap {
    // Out-of-range alpha throws IllegalArgumentException.
    require(textAlpha in 0.0..1.0) { "TextToBitmapUtils: Text alpha must be between 0 and 1." }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = textSize
    paint.color = textColor
    paint.typeface = font
    // Set after color, since setting the color also replaces the alpha. For example, 0.5 gives
    // 127.
    paint.alpha = (textAlpha * 255).toInt()

    val ascent = -paint.ascent()
    // Adding 0.5 rounds to the nearest pixel. Empty text measures 0, and Bitmap.createBitmap
    // rejects a zero width.
    val width = (paint.measureText(text) + 0.5f).toInt().coerceAtLeast(1)
    val height = (ascent + paint.descent() + 0.5f).toInt()
    val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(image)
    // The baseline sits at the ascent, so glyph tops start at y = 0.
    canvas.drawText(text, 0F, ascent, paint)

    return image
}
