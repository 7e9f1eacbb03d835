/*
 * Reads the tab bar's colors and pixel sizes from the theme once, at construction, and exposes
 * them as read-only properties. The init block resolves the pspdf__TabBar attributes through the
 * theme attribute in the companion object, and uses the default style when the theme does not set
 * that attribute. Any attribute left unset falls back to a library color or dimension resource.
 * The attribute array is recycled right after reading, so the values stay fixed for the object's
 * lifetime.
 */
package com.pspdfkit.internal.ui.tabs

import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import com.pspdfkit.R

/**
 * Extracts the values of the pspdf__TabBar styleable from the provided [Context] object
 * and stores them in corresponding fields.
 */
class PdfTabBarThemeConfiguration(private val context: Context) {

    /**
     * Colors are packed ARGB ints as returned by TypedArray.getColor.
     */
    @ColorInt val backgroundColor: Int
    @ColorInt val tabColor: Int
    @ColorInt val tabIndicatorColor: Int

    @ColorInt val tabTextColor: Int
    @ColorInt val tabTextColorSelected: Int
    @ColorInt val tabIconColor: Int
    @ColorInt val tabIconColorSelected: Int

    /**
     * Sizes are whole pixels, because getDimensionPixelSize rounds the resolved dimension.
     */
    @Px val tabBarHeight: Int
    @Px val tabBarMinimumWidth: Int
    @Px val tabBarMaximumWidth: Int

    @Px val tabBarTextSize: Int
    @Px val tabBarItemMarginWidth: Int

    init {
        // The AttributeSet is null, so only values from the theme and style apply, never
        // attributes from a layout XML.
        context.theme.obtainStyledAttributes(null, ATTRIBUTES, ATTRIBUTES_RESOURCE, DEFAULT_STYLE_RESOURCE).run {
            backgroundColor =
                getColor(R.styleable.pspdf__TabBar_pspdf__backgroundColor, ContextCompat.getColor(context, R.color.pspdf__color))
            // Unlike the other colors, an unset tab color falls back to fully transparent rather
            // than to a library color resource.
            tabColor =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabColor, Color.TRANSPARENT)
            tabIndicatorColor =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabIndicatorColor, ContextCompat.getColor(context, R.color.pspdf__color_white_quarter_translucent))

            tabTextColor =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabTextColor, ContextCompat.getColor(context, R.color.pspdf__color_gray_light))
            tabTextColorSelected =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabTextColorSelected, ContextCompat.getColor(context, R.color.pspdf__color_white))
            tabIconColor =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabIconColor, ContextCompat.getColor(context, R.color.pspdf__color_gray_light))
            tabIconColorSelected =
                getColor(R.styleable.pspdf__TabBar_pspdf__tabIconColorSelected, ContextCompat.getColor(context, R.color.pspdf__color_white))

            tabBarHeight =
                getDimensionPixelSize(R.styleable.pspdf__TabBar_pspdf__tabBarHeight, context.resources.getDimensionPixelSize(R.dimen.pspdf__tab_bar_height))
            tabBarMinimumWidth =
                getDimensionPixelSize(R.styleable.pspdf__TabBar_pspdf__tabBarMinimumWidth, context.resources.getDimensionPixelSize(R.dimen.pspdf__tab_bar_minimum_width))
            tabBarMaximumWidth =
                getDimensionPixelSize(R.styleable.pspdf__TabBar_pspdf__tabBarMaximumWidth, context.resources.getDimensionPixelSize(R.dimen.pspdf__tab_bar_maximum_width))

            tabBarTextSize =
                getDimensionPixelSize(R.styleable.pspdf__TabBar_pspdf__tabBarTextSize, context.resources.getDimensionPixelSize(R.dimen.pspdf__tab_bar_text_size))
            // This margin is not read from the styleable, so a theme or style cannot override it;
            // it always comes from the dimension resource.
            tabBarItemMarginWidth =
                context.resources.getDimensionPixelSize(R.dimen.pspdf__tab_bar_item_margin_width)
        }.recycle()
    }

    companion object {
        @StyleableRes
        private val ATTRIBUTES = R.styleable.pspdf__TabBar

        /**
         * Theme attribute that may point to a custom tab bar style; the style below applies only
         * when the theme leaves it unset.
         */
        @AttrRes
        private val ATTRIBUTES_RESOURCE = R.attr.pspdf__tabBarStyle

        @StyleRes
        private val DEFAULT_STYLE_RESOURCE = R.style.PSPDFKit_TabBar
    }
}
