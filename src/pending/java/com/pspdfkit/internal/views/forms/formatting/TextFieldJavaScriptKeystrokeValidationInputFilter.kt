/*
 * Validates each edit of a text form field by handing the current text, the inserted string and
 * the replaced range to the element's JavaScript keystroke event, accepting the edit only when the
 * script returns exactly the resulting text.
 */
package com.pspdfkit.internal.views.forms.formatting

import android.text.InputFilter
import android.text.Spanned
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.TextFormElement
import com.pspdfkit.internal.forms.executeKeystrokeEvent

internal class TextFieldJavaScriptKeystrokeValidationInputFilter(private val formElement: TextFormElement) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sourceString = source.subSequence(start, end).toString()
        val dieString = dest.toString()

        // The range is passed as start and length, so replacing indices 2 to 5 gives Range(2, 3).
        val (newText) = executeKeystrokeEvent(formElement, dieString, sourceString, Range(dstart, dend - dstart), false)
        // Returning the replaced slice of dest rejects the edit: a null result changes nothing,
        // while a differing result overwrites the element's text.
        if (newText != null) {
            if (newText == dest.replaceRange(dstart, dend, sourceString).toString()) {
                return null // We replace nothing, the change is valid.
            }
            // replace the text with the passed text
            formElement.text = newText
        }

        // reject the change
        return dest.subSequence(dstart, dend)
    }
}
