/*
 * Resolves the main toolbar's background color, text color and popup theme from the main toolbar
 * style, and separately looks up the toolbar theme. Both the class and getToolbarTheme obtain
 * their attributes through getMainToolbarStyleAttributes. Each recycles the array after reading,
 * so every caller owns and releases its own TypedArray.
 */
package com.pspdfkit.internal.configuration.theming

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import com.pspdfkit.R

internal class MainToolbarStyle(val context: Context) {

    /**
     * Main PDF activity top bar background color.
     */
    @ColorInt
    val backgroundColor: Int

    /**
     * Main PDF activity top bar text color.
     */
    @ColorInt
    val textColor: Int

    /**
     * Resource id of the theme for popup menus that appear for the main top action bar.
     */
    @StyleRes
    val popupTheme: Int

    init {
        // The caller owns this array; it is recycled at the end of init, after all three values
        // are read.
        val styledAttrs = getMainToolbarStyleAttributes(context)

        backgroundColor = styledAttrs.getColor(
            context,
            R.styleable.pspdf__MainToolbar_pspdf__backgroundColor,
            androidx.appcompat.R.attr.colorPrimary,
            R.color.pspdf__color,
        )
        textColor = styledAttrs.getColor(
            context,
            R.styleable.pspdf__MainToolbar_pspdf__textColor,
            R.color.pspdf__color_white,
        )

        // Falls back to the light AppCompat overlay when the style sets no popup theme.
        popupTheme = styledAttrs.getResourceId(
            R.styleable.pspdf__MainToolbar_pspdf__toolbarPopupTheme,
            androidx.appcompat.R.style.ThemeOverlay_AppCompat_Light,
        )

        styledAttrs.recycle()
    }
}

internal fun getMainToolbarStyleAttributes(context: Context): TypedArray {
    return context.theme.obtainStyledAttributes(
        null,
        R.styleable.pspdf__MainToolbar,
        R.attr.pspdf__mainToolbarStyle,
        R.style.PSPDFKit_MainToolbar,
    )
}

internal fun getToolbarTheme(context: Context): Int {
    val themeAttrs = getMainToolbarStyleAttributes(context)
    // Falls back to the dark AppCompat action bar overlay when no toolbar theme is set. The id is
    // read before the array is recycled.
    val theme = themeAttrs.getResourceId(R.styleable.pspdf__MainToolbar_pspdf__toolbarTheme, androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar)
    themeAttrs.recycle()
    return theme
}
