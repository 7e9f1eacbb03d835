/*
 * Stores recently used colors in library preferences, newest first and capped at MAX_HISTORY;
 * re-adding a color already present moves it to the front rather than duplicating it.
 */
package com.pspdfkit.internal.ui.inspector.color

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import com.pspdfkit.preferences.PSPDFKitPreferences

internal class ColorHistory(val context: Context) {

    companion object {
        const val MAX_HISTORY = 18
    }

    val preferences: PSPDFKitPreferences = PSPDFKitPreferences.get(context)

    fun addColor(@ColorInt color: Int) {
        // Never add transparent color to recent colors
        if (Color.alpha(color) == 0) {
            return
        }

        val colors = preferences.recentlyUsedColors
        if (colors.contains(color)) {
            // Boxing selects removal by value, not by index.
            colors.remove(Integer.valueOf(color))
        }
        colors.add(0, color)
        // With 18 stored, a new color makes 19, so the last, oldest entry is dropped.
        while (colors.size > MAX_HISTORY) {
            colors.removeAt(colors.size - 1)
        }
        preferences.recentlyUsedColors = colors
    }

    fun getRecentColors(): List<Int> {
        return preferences.recentlyUsedColors
    }
}
