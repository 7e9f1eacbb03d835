/*
 * Maps a font name, compared case-insensitively, to one of three fixed singleton fonts, each
 * paired with a drawable resource.
 */
package com.pspdfkit.internal.fonts

import androidx.annotation.DrawableRes
import com.pspdfkit.R
import com.pspdfkit.ui.fonts.Font

internal sealed class InternalFont(fontName: String, @DrawableRes val fontDrawable: Int) : Font(fontName) {
    companion object {
        //give reference to the same objects
        fun getByName(fontName: String): InternalFont? = when {
            // Returns the shared object itself, so results can be compared by identity; an unknown
            // name yields null.
            Helvetica.matches(fontName) -> Helvetica
            Courier.matches(fontName) -> Courier
            Times.matches(fontName) -> Times
            else -> null
        }
    }

    /**
     * Case-insensitive, so "HELVETICA" and "helvetica" both match Helvetica.
     */
    fun matches(name: String): Boolean = name.equals(this.name, ignoreCase = true)

    internal object Helvetica : InternalFont("Helvetica", R.drawable.pspdf__ic_font_helvetica)

    internal object Courier : InternalFont("Courier", R.drawable.pspdf__ic_font_courier)

    internal object Times : InternalFont("Times", R.drawable.pspdf__ic_font_times)
}
