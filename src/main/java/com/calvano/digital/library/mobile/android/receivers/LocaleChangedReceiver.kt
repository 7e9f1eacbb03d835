/*
 * Handles the system locale-change broadcast on Android N and later: it picks a locale from the
 * current configuration and stores it as the app config's default locale. Only when that config
 * says to use the default locale does it launch LocaleChangedContinuation on the main dispatcher.
 */
package com.calvano.digital.library.mobile.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import app.network2.LocaleChangedContinuation
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocaleChangedReceiver : BroadcastReceiver() {

    /**
     * The app config is fetched on first use, then reused for every later broadcast.
     */
    val localeState = lazy { BorrowBoxApplication.getAppConfig() }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Below N, Configuration.locales does not exist, so the broadcast is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        // check that this is the correct broadcast action.
        if (intent?.action == Intent.ACTION_LOCALE_CHANGED && context != null) {
            val configuration = context.resources?.configuration

            configuration?.locales?.let {
                // The first entry is the fallback; with locales [fr-FR, en-GB] and default en-GB,
                // the loop picks en-GB.
                var newLocale: Locale = it.get(0)
                val currentDeviceLanguage = Locale.getDefault().toLanguageTag()

                // prefer the locale whose tag matches the system default language.
                for (locale in 0 until it.size()) {
                    val deviceLocale = it.get(locale).toLanguageTag()
                    if (deviceLocale == currentDeviceLanguage) {
                        newLocale = it.get(locale)
                        break
                    }
                }

                val state = localeState.value
                state.defaultLocale = newLocale
                if (!localeState.value.useDefaultLocale) {
                    // only continue while the default locale is in use.
                    return
                }
                CoroutineScope(Dispatchers.Main.immediate).launch { LocaleChangedContinuation(this@LocaleChangedReceiver)() }
            }
        }
    }
}
