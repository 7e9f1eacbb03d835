/*
 * Resolves the contextual toolbar's colors once, at construction, from the toolbar style in the
 * context's theme. Each color is taken from its style attribute only when that attribute holds a
 * color-type value. Otherwise, background and border colors fall back to a theme attribute and
 * then to a color resource, while icon and alternate colors fall back directly to a color
 * resource. When the context has no theme, all seven colors come from those fallback resources
 * instead. Only iconsColorActivated can be reassigned after construction.
 */
package com.pspdfkit.internal.configuration.theming

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pspdfkit.R

/**
 * Theme for [ContextualToolbar].
 */
internal class ContextualToolbarStyle(val context: Context) {
    /**
     * Toolbar background color.
     */
    @ColorInt
    val backgroundColor: Int

    /**
     * Toolbar border color.
     */
    @ColorInt
    val borderColor: Int

    /**
     * Submenu popup background color.
     */
    @ColorInt
    val submenuBackgroundColor: Int

    /**
     * Submenu popup border color.
     */
    @ColorInt
    val submenuBorderColor: Int

    /**
     * Color of the icons in the submenu menu popup and main menu items.
     */
    @ColorInt
    val iconsColor: Int

    /**
     * Active color of the icons in the submenu menu popup and main menu items.
     */
    @ColorInt
    var iconsColorActivated: Int

    /**
     * Alternate background color to highlight active items.
     */
    @ColorInt
    val alternateBackgroundColor: Int

    init {
        // The safe call yields null when the context has no theme, which selects the resource-only
        // defaults in the else branch.
        val styledAttrs =
            context.theme?.obtainStyledAttributes(
                null,
                R.styleable.pspdf__ContextualToolbar,
                R.attr.pspdf__contextualToolbarStyle,
                R.style.PSPDFKit_ContextualToolbar,
            )

        if (styledAttrs != null) {
            // The four-argument getColor uses the style value only if it is present and of a color
            // type. Otherwise it uses the resolved colorPrimaryDark theme attribute, and only if
            // that does not resolve, the dark color resource.
            backgroundColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__backgroundColor,
                androidx.appcompat.R.attr.colorPrimaryDark,
                R.color.pspdf__color_dark,
            )
            borderColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__borderColor,
                androidx.appcompat.R.attr.colorPrimaryDark,
                R.color.pspdf__color_dark,
            )
            submenuBackgroundColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__submenuBackgroundColor,
                androidx.appcompat.R.attr.colorPrimary,
                R.color.pspdf__color,
            )
            submenuBorderColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__submenuBorderColor,
                androidx.appcompat.R.attr.colorPrimary,
                R.color.pspdf__color,
            )
            // The three-argument overload skips any theme attribute and falls back straight to the
            // white resource.
            iconsColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__iconsColor,
                R.color.pspdf__color_white,
            )
            iconsColorActivated = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__iconsColorActivated,
                R.color.pspdf__color_white,
            )
            alternateBackgroundColor = styledAttrs.getColor(
                context,
                R.styleable.pspdf__ContextualToolbar_pspdf__alternateBackgroundColor,
                R.color.pspdf__gray_10,
            )
            // Recycled only after all seven colors are read, because the TypedArray must not be
            // used once it is returned.
            styledAttrs.recycle()
        } else {
            // Define default values
            backgroundColor = ContextCompat.getColor(context, R.color.pspdf__color_dark)
            // Each border reuses its background value, mirroring the themed branch, where each
            // pair shares the same fallbacks.
            borderColor = backgroundColor
            submenuBackgroundColor = ContextCompat.getColor(context, R.color.pspdf__color)
            submenuBorderColor = submenuBackgroundColor
            iconsColor = ContextCompat.getColor(context, R.color.pspdf__color_white)
            iconsColorActivated = ContextCompat.getColor(context, R.color.pspdf__color_white)
            alternateBackgroundColor = ContextCompat.getColor(context, R.color.pspdf__gray_10)
        }
    }
}
