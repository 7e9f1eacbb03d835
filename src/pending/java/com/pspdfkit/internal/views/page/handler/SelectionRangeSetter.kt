package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.views.contentediting.ContentEditingEditText

/**
 * Sets the text-selection range on the given [ContentEditingEditText] widget:
 * - Uses [selStart] / [selEnd] directly if they are non-negative.
 * - Otherwise selects the full text by using 0 or widget length as indices.
 */
internal class SelectionRangeSetter(
    private val widget: ContentEditingEditText,
    private val selStart: Int,
    private val selEnd: Int,
) : () -> Unit {
    override fun invoke() {
        // A negative start becomes 0 and a negative end becomes the text length, so (-1, -1)
        // selects everything and (2, -1) selects from 2 to the end.
        widget.setSelection(
            if (selStart < 0) 0 else selStart,
            if (selEnd < 0) widget.length() else selEnd
        )
    }
}
