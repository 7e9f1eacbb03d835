package app.config3

import app.context.AppComponent
import app.context.AppContext
import app.log.AppLog
import dagger.hilt.android.EntryPointAccessors
import di.AppEntryPoint
import di.SettingsEntryPoint
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class StartupLambda {
    suspend operator fun invoke(scope: CoroutineScope) {
        val applicationContext = AppContext.requireContext()

        // An empty context adds nothing, so this block runs in the caller's context.
        withContext(EmptyCoroutineContext) {
            AppLog.logInfoWithTag("EnvFoo", "Refreshing environment ")

            val hiltEntryPoint = EntryPointAccessors.fromApplication(applicationContext, SettingsEntryPoint::class.java)
            // Throws ClassCastException if the entry point is not an AppComponent.
            val settingsStore = (hiltEntryPoint as AppComponent).settingsStoreProvider.get()

            // AppState is filled from stored settings before the JWS and database managers are set
            // up below.
            AppState.run {
                environment = settingsStore.getStage()
                initialized = settingsStore.getFlag()
            }

            val hiltEntryPoint2 = EntryPointAccessors.fromApplication(applicationContext, AppEntryPoint::class.java)
            (hiltEntryPoint2 as AppComponent).run {
                val jwsManager = jwsManagerProvider.get()
                jwsManager.initialize()
                val multiDatabaseManager = multiDatabaseManagerProvider.get()
                multiDatabaseManager.reinitialize(null)
            }
        }
    }
}
