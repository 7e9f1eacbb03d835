/*
 * Fetches the app's AppConfig DataStore through the Hilt entry point and rewrites it with the
 * SyncCoroutine transform, logging the reset first.
 */
package app.storage2

import app.context.AppComponent
import app.context.AppContext
import androidx.datastore.core.DataStore
import app.settings3.AppConfig
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import app.startup2.SyncCoroutine

class ResetExecutionTimeJob {

    suspend fun run() {
        AppLog.logInfo("Resetting last execution time database")

        val repository =
            EntryPointAccessors.fromApplication(
                AppContext.requireContext(),
                AppComponent::class.java,
            ).provider8.get() as DataStore<AppConfig>

        // updateData persists whatever the transform returns; if the transform throws, the stored
        // config stays as it was.
        repository.updateData { SyncCoroutine()(it) }
    }
}
