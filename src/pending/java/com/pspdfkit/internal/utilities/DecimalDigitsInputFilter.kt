package com.pspdfkit.internal.utilities

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter supporting decimal digits and optional upper and lower bounds.
 *
 * @param decimalDigits The maximum amount of digits after the decimal separator.
 * @param minimumValue The minimum value.
 * @param maximumValue The maximum value.
 */
internal class DecimalDigitsInputFilter(
    private val decimalDigits: Int,
    private val minimumValue: Float = -Float.MAX_VALUE,
    private val maximumValue: Float = Float.MAX_VALUE
) : InputFilter {
    /**
     * Returning null accepts the edit as typed, and returning "" rejects it.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val origString = dest.toString()

        // If the user replaces the whole text with something new, skip pattern matching, this happens e.g. on auto fill.
        if (dend - dstart == origString.length) {
            return null
        }

        // Position of the first '.' or ',' in the current text, or -1 if there is none.
        var index = -1
        // Search for a comma or dot to detect decimal separators.
        for (i in 0 until origString.length) {
            val c = origString[i]
            if (c == '.' || c == ',') {
                index = i
                break
            }
        }

        // Adding more digits if there are no decimal digits is valid.
        // Adding digits before decimal point is valid either way.
        // Adding digits after decimal point is valid if there are not more digits than we allow.
        // Anything else is invalid.

        var flag = false
        // For example, with decimalDigits = 2, "1.2" gives 3 - 1 = 2 <= 2, so another trailing
        // digit is accepted. With "1.23" it gives 3 > 2, so a digit after the separator is
        // rejected. Once a separator exists, typing another one is always rejected.
        if (index < 0
            || !(source == "." || source == ",") && (dend <= index || origString.length - index <= decimalDigits)
        ) {
            flag = true
        }

        // Check the range of the resulting value.
        if (flag && source != "." && source != ",") {
            flag = try {
                // Builds the text as it would look after the edit. For example, dest "12" with
                // dstart = dend = 2 and source "5" gives "125".
                val prefix = dest.subSequence(0, dstart)
                val suffix = dest.subSequence(dend, dest.length)
                val newString = StringBuilder()
                newString.append(prefix)
                newString.append(source)
                newString.append(suffix)
                isInRange(newString.toString().toFloat())
            } catch (e: NumberFormatException) {
                // A result that does not parse as a Float, such as "." after a deletion, is
                // rejected.
                return ""
            }
        }

        // Return null for a valid action or "" if we want to disable the action.
        return if (flag) null else ""
    }

    /**
     * Both bounds are inclusive.
     */
    private fun isInRange(input: Float): Boolean = minimumValue <= input.toFloat() && input <= maximumValue.toFloat()
}
