package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.views.contentediting.ContentEditingEditText

/**
 * Sets the cursor position (selectionStart) on the given [ContentEditingEditText] widget:
 * - Uses [selStart] directly if it is non-negative.
 * - Otherwise places the cursor at the end of the text.
 */
internal class SelectionStartSetter(
    private val widget: ContentEditingEditText,
    private val selStart: Int,
) : () -> Unit {
    override fun invoke() {
        // A negative position puts the caret after the last character, so -1 on "abc" gives 3.
        widget.setSelection(if (selStart < 0) widget.length() else selStart)
    }
}
