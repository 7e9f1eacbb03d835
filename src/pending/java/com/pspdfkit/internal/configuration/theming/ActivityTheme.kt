package com.pspdfkit.internal.configuration.theming

import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

/**
 * Each style is built lazily on first access and then kept, so theme attributes are read once per
 * ActivityTheme.
 */
internal class ActivityTheme(val context: Context) {

    /**
     * Theme for contextual floating toolbar.
     */
    val contextualToolbarTheme: ContextualToolbarStyle by lazy { ContextualToolbarStyle(context) }

    /**
     * Theme for the main top action bar toolbar.
     */
    val mainToolbarStyle: MainToolbarStyle by lazy { MainToolbarStyle(context) }
}

/**
 * This will get the color specified by the style attribute, but in contrast to [TypedArray.getColor] this default value
 * doesn't need to be hard-coded, but can refer to the themes default color.
 */
internal fun TypedArray.getColor(context: Context, @StyleableRes styleAttribute: Int, @AttrRes defaultThemeAttribute: Int, @ColorRes defaultColor: Int): Int {
    // A set value that is not a color type falls back like a missing one. Order: style attribute,
    // then theme attribute, then color resource.
    return if (!hasValue(styleAttribute) || !isColorType(styleAttribute)) {
        val value = TypedValue()
        // resolveRefs is true so references are followed and value.data holds the final color.
        if (context.theme.resolveAttribute(defaultThemeAttribute, value, true)) {
            // This will use the themes default color.
            value.data
        } else {
            ContextCompat.getColor(context, defaultColor)
        }
    } else {
        // Use the override. Else default which shouldn't be used in this case...
        getColor(styleAttribute, 0)
    }
}

internal fun TypedArray.isColorType(@StyleableRes styleAttribute: Int): Boolean {
    val value = TypedValue()
    if (getValue(styleAttribute, value)) {
        // Integer and color types count as colors; null and string values are accepted too, so
        // they reach getColor instead of the fallback.
        return value.type == TypedValue.TYPE_NULL ||
            value.type >= TypedValue.TYPE_FIRST_INT &&
            value.type <= TypedValue.TYPE_LAST_COLOR_INT ||
            value.type == TypedValue.TYPE_STRING
    }
    // No value at this index counts as not a color.
    return false
}

/**
 * This will get a color specified by the style attribute, but in contrast to [TypedArray.getColor] the default value
 * doesn't need to be hard-coded, but can refer to a color resource.
 */
internal fun TypedArray.getColor(context: Context, @StyleableRes styleAttribute: Int, @ColorRes defaultColor: Int): Int {
    // Same check as above, but without the theme attribute step: the fallback is always the given
    // resource.
    return if (!hasValue(styleAttribute) || !isColorType(styleAttribute)) {
        // This will use the given default color resource.
        ContextCompat.getColor(context, defaultColor)
    } else {
        // Use the override. Else default which shouldn't be used in this case...
        getColor(styleAttribute, 0)
    }
}
