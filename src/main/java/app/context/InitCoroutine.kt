package app.context

import dagger.hilt.android.EntryPointAccessors

import app.player.util.SettingsRepository
import com.calvano.digital.library.mobile.android.BaseApplication
import kotlin.reflect.g0_2

/**
 * The Initial Data continuation.
 *
 * Runs [BaseApplication.initFirebase], then passes every theme collected from the settings store
 * to [themeCoroutine].
 */
suspend fun initCoroutine(application: BaseApplication) {
    // Firebase is set up before theme collection starts.
    BaseApplication.initFirebase(application)
    val store: SettingsRepository = (EntryPointAccessors.fromApplication(application, AppComponent::class.java)).settingsRepository()
    store.applyTheme { themeCoroutine(application, it) }
}
