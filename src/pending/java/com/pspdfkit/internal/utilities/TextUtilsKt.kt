/*
 * Sets a TextView's text, shortening anything over 20 characters to its first 17 plus "...", so at
 * most 20 are shown.
 */
@file:JvmName("TextUtilsKt")

package com.pspdfkit.internal.utilities

import android.widget.TextView

fun TextView.setTextWithFixedLength(text: String?) {
    val trimmedText = if (text!!.length > DEFAULT_TEXT_LENGTH_LIMIT) {
        text.substring(0, DEFAULT_TEXT_LENGTH_LIMIT - 3) + "..."
    } else {
        text
    }
    setText(trimmedText)
}

private const val DEFAULT_TEXT_LENGTH_LIMIT = 20
