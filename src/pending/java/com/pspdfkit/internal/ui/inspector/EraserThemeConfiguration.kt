package com.pspdfkit.internal.ui.inspector

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pspdfkit.R

/**
 * Encapsulates the eraser tool theme information.
 */
internal class EraserThemeConfiguration(val context: Context) {

    companion object {
        private val ATTRIBUTES = R.styleable.pspdf__EraserTool
        private val ATTRIBUTES_RESOURCE = R.attr.pspdf__eraserStyle
        private val DEFAULT_STYLE_RESOURCE = R.style.PSPDFKit_EraserTool
    }

    /** The color of the eraser outline/border. */
    @ColorInt
    val eraserOutlineColor: Int

    init {
        // Values come from the theme's pspdf__eraserStyle and fall back to PSPDFKit_EraserTool
        // where the theme sets none.
        val styleAttributes = context.theme.obtainStyledAttributes(null, ATTRIBUTES, ATTRIBUTES_RESOURCE, DEFAULT_STYLE_RESOURCE)
        // The dark gray is used only when neither the theme nor the default style sets an outline
        // colour.
        eraserOutlineColor = styleAttributes.getColor(R.styleable.pspdf__EraserTool_pspdf__eraserOutlineColor, ContextCompat.getColor(context, R.color.pspdf__color_gray_dark))

        // Recycle the attributes now that we've read them.
        styleAttributes.recycle()
    }
}
