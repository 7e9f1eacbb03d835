/*
 * Colours a bottom navigation bar's items and background from theme attributes and the app
 * configuration as soon as it is constructed. Every constructor calls applyTheme, which builds one
 * ColorStateList and uses it for both item text and icons.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.config3.AppConfig
import app.startup2.ConnectivityChecker.resolveColor
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class WhiteLabelBottomNavigation : BottomNavigationView {

    /**
     * Loaded on first use, which is the applyTheme call made from the constructor.
     */
    val appConfig: AppConfig by lazy { com.calvano.digital.library.mobile.android.BorrowBoxApplication.getAppConfig() }

    constructor(context: Context) : super(context) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
                                                                                  attrs,
                                                                                  defStyleAttr) {
        applyTheme()
    }

    fun applyTheme() {
        context?.let { context ->
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled)
            )

            val unselected = resolveColor(context, R.attr.app_navigation_unselected)
            val selected = resolveColor(context, R.attr.app_navigation_selected)
            val background = resolveColor(context, R.attr.app_navigation_background)

            val readerColor =
                appConfig.getCustomizedElement(StyleDefinition.BOTTOMNAVBAR)?.background
                    ?: selected
            // When readerAvailable is true the theme's selected colour is used. Otherwise the
            // configured bottom bar background is used, or that same selected colour if none is
            // configured.
            val finalSelected =
                if (appConfig.readerAvailable) selected else readerColor

            val colors = intArrayOf(
                finalSelected, unselected
            )

            val colorStateList = ColorStateList(states, colors)

            itemTextColor = colorStateList
            itemIconTintList = colorStateList
            setBackgroundColor(background)
        }
    }
}
