package com.pspdfkit.internal.views.forms

import android.graphics.Rect
import android.text.DynamicLayout
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint

/**
 * <p>
 * This class implements an {@link InputFilter} that causes the filtered text field to not allow
 * scrolling. Every part of the entered text will be visible.
 * </p>
 */
class NoScrollInputFilter internal constructor(
    /** The text view these filters get attached to.  */
    private val textView: TextFormElementView
) : InputFilter {

    /**
     * Reused across filter calls so that measuring text bounds does not allocate a new Rect on
     * every keystroke.
     */
    private val rect = Rect()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sourceText = source.subSequence(start, end)
        var text: CharSequence = sourceText
        // Works on a copy of the view's paint, so changing the text size while measuring never
        // changes how the view itself draws.
        val textPaint = TextPaint()
        textPaint.set(textView.paint)
        if (textView.maxLines == 1) {
            // Single line text field, so here we just need to check how wide the text is.
            val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
            // Drops characters from the end of the inserted text until the resulting field value
            // fits. If nothing fits, the text ends up empty and the whole insertion is rejected.
            while (text.isNotEmpty()) {
                val resultingText = dest.replaceRange(dstart, dend, text).toString()
                // The size is recomputed for every candidate because it is derived from the
                // resulting text.
                textPaint.textSize = textView.calculateTextSizeForCurrentFormElement(resultingText)
                textPaint.getTextBounds(resultingText, 0, resultingText.length, rect)
                // Strictly less than: text exactly as wide as the available width still counts as
                // too wide.
                if (rect.width() < maxWidth) {
                    break
                }

                text = text.dropLast(1)
            }
        } else {
            // This is a multi-line text field, so we need to check the text layout to see how many lines we have.
            val maxHeight = textView.height - textView.paddingBottom - textView.paddingTop
            // An editable builder, so the DynamicLayout built on it reflows when its content is
            // replaced further down.
            val resultingText = SpannableStringBuilder(dest.replaceRange(dstart, dend, text))
            val existingLayout = textView.layout

            // If the view has no layout yet, no check is possible and the insertion passes
            // unchanged.
            if (existingLayout != null) {
                val layout = DynamicLayout(resultingText, textPaint, existingLayout.width, existingLayout.alignment, existingLayout.spacingMultiplier, existingLayout.spacingAdd, false)

                while (text.isNotEmpty()) {
                    textPaint.textSize = textView.calculateTextSizeForCurrentFormElement(resultingText.toString())
                    // We check if the text view scrolls after recomputing the layout resize.
                    if (layout.lineCount == 1 || layout.height < maxHeight) {
                        break
                    }

                    text = text.dropLast(1)

                    // Rebuilds the candidate inside the same builder, so lineCount and height
                    // reflect the shortened text.
                    resultingText.replace(0, resultingText.length, dest.replaceRange(dstart, dend, text))
                }
            }
        }

        // We return null if text is the same, as that is the convention for "nothing changed".
        return if (text == sourceText) null else text
    }
}
