package com.pspdfkit.internal.views.forms.formatting

import android.content.ContentResolver
import android.provider.Settings
import android.text.InputType
import com.pspdfkit.forms.ComboBoxFormElement
import com.pspdfkit.forms.TextFormElement
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.internal.forms.getInputFormat
import com.pspdfkit.internal.utilities.AndroidVersion

/**
 * Converts a PDF conform date format into a Java conform date format.
 *
 * @param pdfDateFormat The date format as defined by the PDF standard.
 * @return The Java date format equivalent to the given PDF date format.
 */
internal fun convertPdfDateFormatToJavaDateFormat(pdfDateFormat: String): String {
    // The characters 'm' and 'M' have a different meaning, so we have to swap them.
    val dateFormatChars = ArrayList<Char>(pdfDateFormat.length)
    // Swaps the month and minute letters. For example, PDF "mm/dd/yyyy HH:MM" becomes "MM/dd/yyyy
    // HH:mm" for Java.
    for (i in 0 until pdfDateFormat.length) {
        var charToAdd: Char = pdfDateFormat[i]
        if (charToAdd == 'm') {
            charToAdd = 'M'
        } else if (charToAdd == 'M') {
            charToAdd = 'm'
        }
        dateFormatChars.add(charToAdd)
    }

    // The swap leaves "tt" untouched, so it is replaced afterwards. For example, "h:MM tt" ends as
    // "h:mm a".
    val baseDateFormat = dateFormatChars.joinToString("")

    // The format for a.m./p.m is different, so we have to replace it.
    return baseDateFormat.replace("tt", "a")
}

/**
 * Determines the best input type for a given form element, based on the style of the text, the
 * available keyboards, and other metrics.
 *
 * @param formElement The form element for which we want to find the best input type.
 * @return The best input type for the given form element.
 */
internal fun getBestInputType(formElement: TextFormElement, contentResolver: ContentResolver): Int {
    var baseInputType = getInputTypeForSpellCheck(formElement.isSpellCheckEnabled)
    if (formElement.isMultiLine) {
        baseInputType = baseInputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }
    // Passwords always get no suggestions, even when spell check is enabled.
    if (formElement.isPassword) {
        baseInputType = baseInputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    val inputFormat = formElement.inputFormat
    // The class from the input format is OR-ed with the flags above, so a number field still
    // carries the spell-check and multi-line flags.
    return getInputTypeForInputFormat(inputFormat, contentResolver) or baseInputType
}

private fun getInputTypeForInputFormat(inputFormat: TextInputFormat, contentResolver: ContentResolver): Int {
    // For number fields on the keyboards matched below, the plain text class is used instead of
    // the numeric one, and the decimal flag is dropped too.
    if (isCommaNotSupported(inputFormat, contentResolver)) return InputType.TYPE_CLASS_TEXT
    return when (inputFormat) {
        TextInputFormat.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        else -> InputType.TYPE_CLASS_TEXT
    }
}

internal fun isCommaNotSupported(inputFormat: TextInputFormat, contentResolver: ContentResolver): Boolean {
    if (inputFormat != TextInputFormat.NUMBER) {
        return false
    }
    // Holds the component name of the current keyboard and is compared exactly against the
    // constants below. A null value matches neither constant.
    val currentInputMethod = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    if (AndroidVersion.isOlderThanOreo && SAMSUNG_KEYBOARD == currentInputMethod) {
        return true // Samsung keypad on versions older than Oreo.
    }
    if (SAMSUNG_HONEYBOARD == currentInputMethod) {
        return true // Samsung Honeyboard on any version.
    }

    return false
}

internal const val SAMSUNG_KEYBOARD = "com.sec.android.inputmethod/.SamsungKeypad"
internal const val SAMSUNG_HONEYBOARD = "com.samsung.android.honeyboard/.service.HoneyBoardService"

/**
 * Determines the best input type for a given form element, based on the style of the text, the
 * available keyboards, and other metrics.
 *
 * @param formElement The form element for which we want to find the best input type.
 * @return The best input type for the given form element.
 */
internal fun getBestInputType(formElement: ComboBoxFormElement, contentResolver: ContentResolver): Int {
    // The combo box format comes from getInputFormat rather than a property on the element.
    val baseInputType = getInputTypeForSpellCheck(formElement.isSpellCheckEnabled)
    return baseInputType or getInputTypeForInputFormat(getInputFormat(formElement), contentResolver)
}

private fun getInputTypeForSpellCheck(isSpellCheckEnabled: Boolean) =
    if (isSpellCheckEnabled) InputType.TYPE_TEXT_FLAG_AUTO_CORRECT else InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
