/*
 * Reads the measurement value popup background color from the measurement tools style, defaulting
 * to a color resource. The attribute array is held as a field so that the property initializer can
 * read from it.
 */
package com.pspdfkit.internal.configuration.theming

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pspdfkit.R

internal class MeasurementToolsThemeConfiguration(val context: Context) {

    private val attrs = context.theme.obtainStyledAttributes(
        null,
        R.styleable.pspdf__MeasurementTool,
        R.attr.pspdf__measurementToolsStyle,
        R.style.PSPDFKit_MeasurementTools,
    )

    /**
     * The color of the background for the measurement value popup.
     */
    @ColorInt
    val measurementValuePopupBackgroundColor = attrs.getColor(
        R.styleable.pspdf__MeasurementTool_pspdf__measurementValuePopupBackgroundColor,
        ContextCompat.getColor(context, R.color.pspdf__measurement_popup_value_background),
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so the color is already read
     * before this recycle.
     */
    init {
        attrs.recycle()
    }
}
