/*
 * Refreshes process-wide startup state: it reads a stage and a flag from the Hilt-provided
 * settings store into AppState, then initializes the JWS manager and reinitializes the
 * multi-database manager with null. These steps run in that order inside one withContext block, so
 * AppState is set before either manager starts.
 */
package app.config3

import app.context.AppComponent
import app.context.AppContext
import app.log.AppLog
import dagger.hilt.android.EntryPointAccessors
import app.data.JwsManager
import app.data.MultiDatabaseManager
import app.settings.SettingsStore
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class StartupLambda {
    suspend operator fun invoke(scope: CoroutineScope) {
        val applicationContext = AppContext.requireContext()

        // EmptyCoroutineContext adds nothing, so the block runs in the caller's own context.
        withContext(EmptyCoroutineContext) {
            AppLog.logInfoWithTag("EnvFoo", "Refreshing environment ")

            val hiltEntryPoint = EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java)
            val settingsStore = hiltEntryPoint.settingsStoreProvider.get() as SettingsStore

            run {
                AppState.environment = settingsStore.getStage()
                AppState.initialized = settingsStore.getFlag()
            }

            val hiltEntryPoint2 = EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java)
            hiltEntryPoint2.run {
                val jwsManager = jwsManagerProvider.get() as JwsManager
                jwsManager.initialize()
                val multiDatabaseManager = multiDatabaseManagerProvider.get() as MultiDatabaseManager
                multiDatabaseManager.reinitialize(null)
            }
        }
    }
}
