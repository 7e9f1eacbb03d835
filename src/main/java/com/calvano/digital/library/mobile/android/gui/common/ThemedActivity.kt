/*
 * Applies the configured theme before the activity is created and can recolour the status bar from
 * theme attributes and a configured style.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import app.startup2.ConnectivityChecker.resolveColor
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.calvano.digital.library.mobile.android.util.tasks.AspectActivity
import com.bravato.BorrowBoxLibrary.R

/**
 * An activity that can be customized with [AppConfig].
 */
abstract class ThemedActivity : AspectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated from then on use it.
        setTheme(appConfig.themeResId)
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }


    /**
     * Does nothing when appConfig.readerAvailable is true. Otherwise, with reader set it uses the
     * configured bottom bar background, falling back to the primary dark colour; without reader it
     * uses the attribute colour.
     */
    fun applyStatusBarColor(reader: Boolean) {
        if (appConfig.readerAvailable) {
            return
        }
        val primary = resolveColor(this@ThemedActivity, R.attr.app_colorPrimaryDark)
        val primaryAccent = resolveColor(this@ThemedActivity, R.attr.app_colorPrimaryDark)
        if (reader) {
            appConfig.getCustomizedElement(StyleDefinition.BOTTOMNAVBAR)?.background
                ?: primary
        } else {
            primaryAccent
        }.let {
            with(window) {
                // The status bar colour only takes effect once the translucent flag is cleared and
                // the window draws system bar backgrounds.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = it

            }
        }
    }
}
