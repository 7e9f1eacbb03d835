/*
 * Reads the activity title overlay text color once from the theme's overlay style, falling back to
 * a white color resource.
 */
package com.pspdfkit.internal.configuration.theming

import android.content.Context
import androidx.annotation.ColorInt
import com.pspdfkit.R

internal class ActivityOverlayStyle(val context: Context) {
    @ColorInt
    val activityTitleTextColor: Int

    init {
        val attributeSet = context.theme.obtainStyledAttributes(null, R.styleable.pspdf__PdfActivityOverlay, R.attr.pspdf__PdfActivityOverlayStyle, 0)
        // The three-argument getColor extension uses the white resource when the attribute is
        // missing or not a color.
        activityTitleTextColor = attributeSet.getColor(
            context,
            R.styleable.pspdf__PdfActivityOverlay_pspdf__activityTitleOverlayColor,
            R.color.pspdf__color_white,
        )
        attributeSet.recycle()
    }
}
