package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub

import android.content.Context
import android.content.res.Configuration
import com.calvano.digital.library.mobile.android.BorrowBoxApplication

/**
 * Base of the reader screens (EPUB and PDF) and, through AspectActivity, of the app's other
 * screens. Its Hilt base holds the activity component manager that the screens below share. A
 * screen shows the language chosen in the settings
 * ([app.config3.AppConfig.locale], loaded when the choice is stored; the choice recreates the
 * screen); with none chosen the device's stays.
 */
abstract class LocaleAppCompatActivity : Hilt_LocaleAppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val appConfig = BorrowBoxApplication.getAppConfig()
        if (appConfig.useDefaultLocale) {
            super.attachBaseContext(newBase)
            return
        }
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(appConfig.locale)
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
