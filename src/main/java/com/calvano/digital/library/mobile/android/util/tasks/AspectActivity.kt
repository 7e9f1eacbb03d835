package com.calvano.digital.library.mobile.android.util.tasks

import app.config3.AppConfig
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.LocaleAppCompatActivity

/**
 * Base of the app's screens: the Hilt activity component (through [LocaleAppCompatActivity]) and
 * the library's look, [appConfig], read on first use.
 */
abstract class AspectActivity : LocaleAppCompatActivity() {
    val appConfig: AppConfig by lazy { getServiceLocator() }
}
