/*
 * Checks each edit of a combo box's editable text by running the element's JavaScript keystroke
 * event on the full text the edit would produce.
 */
package com.pspdfkit.internal.views.forms.formatting

import android.text.InputFilter
import android.text.Spanned
import com.pspdfkit.forms.ComboBoxFormElement
import com.pspdfkit.internal.forms.executeKeystrokeEvent

internal class ComboBoxJavaScriptKeystrokeValidationInputFilter(private val formElement: ComboBoxFormElement) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sourceString = source.subSequence(start, end).toString()
        val dieString = dest.toString()

        // Builds the post-edit text, e.g. dest "ab", dstart 1, dend 1 and source "x" give "axb".
        val resultString = dieString.replaceRange(dstart, dend, sourceString).toString()

        val (newText) = executeKeystrokeEvent(formElement, resultString)

        // Returning the replaced slice of dest rejects the edit: a null result changes nothing,
        // while a differing result is stored as the custom text instead.
        if (newText != null) {
            if (newText == resultString) {
                return null // We replace nothing, the change is valid.
            }
            // replace the text with the passed text
            formElement.customText = newText
        }

        // reject the change
        return dest.subSequence(dstart, dend)
    }
}
