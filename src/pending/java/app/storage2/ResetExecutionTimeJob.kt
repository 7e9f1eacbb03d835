package app.storage2

import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.AppComponent2
import app.log.AppLog
import app.startup2.LibraryRepository
import app.startup2.SyncCoroutine
import org.chromium.support_lib_boundary.util.b_2

/**
 * Clears the last-execution-time store through the library repository.
 */
class ResetExecutionTimeJob {

    suspend fun run() {
        AppLog.logInfo("Resetting last execution time database")

        // Both casts fail at runtime if the component or its database client has another type.
        val repository =
            (b_2.G(
                AppContext.requireContext(),
                AppComponent2::class.java,
            ) as AppComponent).databaseClient as LibraryRepository

        repository.dataStore.updateData(SyncCoroutine(2, null))
    }
}
