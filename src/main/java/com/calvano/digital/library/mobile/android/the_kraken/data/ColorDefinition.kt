/*
 * Maps each custom style color key to the theme attribute that supplies its default color. Each
 * entry pairs a string key with an attribute resource ID, not a resolved color.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import androidx.annotation.AttrRes
import com.bravato.BorrowBoxLibrary.R

/**
 * The attribute ID in defaultColor must be resolved against a theme to get an actual color. The
 * key strings are in camelCase and differ from the enum constant names.
 */
enum class ColorDefinition(val key: String, @param:AttrRes val defaultColor: Int) {
    BG_TEXT("bgText", R.attr.app_customStyle_default_bg_text),
    BG_BACKGROUND("bgBackground", R.attr.app_customStyle_default_bg_background),
    BAR_1_TEXT("bar1Text", R.attr.app_customStyle_default_bar1_text),
    BAR_1_BACKGROUND("bar1Background", R.attr.app_customStyle_default_bar1_background),
    BAR_2_TEXT("bar2Text", R.attr.app_customStyle_default_bar2_text),
    BAR_2_BACKGROUND("bar2Background", R.attr.app_customStyle_default_bar2_background),
    BAR_3_TEXT("bar3Text", R.attr.app_customStyle_default_bar3_text),
    BAR_3_BACKGROUND("bar3Background", R.attr.app_customStyle_default_bar3_background),
    SPLASHSCREEN_BACKGROUND(
        "splashscreenBackground",
        R.attr.app_customStyle_default_splash_background
    );
}
