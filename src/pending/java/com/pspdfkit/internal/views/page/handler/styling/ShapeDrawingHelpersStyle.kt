/*
 * Resolves the color for shape-drawing helper lines from the context's theme once, at
 * construction. If there is no theme, or the theme does not set the attribute, it falls back to
 * the red color resource.
 */
package com.pspdfkit.internal.views.page.handler.styling

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pspdfkit.R

/**
 * Provides access to shape drawing helper line specific attributes during runtime.
 */
internal class ShapeDrawingHelpersStyle(val context: Context) {
    @ColorInt
    val helperLineColor: Int

    init {
        var styleAttributes: TypedArray? = null
        val theme = context.theme

        theme?.let {
            styleAttributes = theme.obtainStyledAttributes(
                null,
                R.styleable.pspdf__HelperLine,
                R.attr.pspdf__helperLineStyle,
                R.style.PSPDFKit_HelperLine,
            )
        }

        // The first fallback covers a styled array that lacks the attribute. The elvis fallback
        // covers a null theme, where no array was obtained.
        helperLineColor = styleAttributes?.getColor(
            R.styleable.pspdf__HelperLine_pspdf__helperLineColor,
            ContextCompat.getColor(context, R.color.pspdf__red),
        ) ?: ContextCompat.getColor(context, R.color.pspdf__red)
        // Recycle only after the color has been read, because a recycled TypedArray must not be
        // read again.
        styleAttributes?.recycle()
    }
}
