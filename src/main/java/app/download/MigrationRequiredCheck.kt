/*
 * Stops the process, after logging a report, when the data store still has pending migration
 * steps, because downloads cannot run on unmigrated data.
 */
package app.download

import app.log.AppLog
import app.context.AppContext
import app.migration2.essentialDataStore

class MigrationRequiredCheck {
    suspend fun check() {
        if (AppContext.requireContext().essentialDataStore().migrationState.hasPendingSteps()) {
            AppLog.reportMessage("Migration was required, when called from download service. This cannot function, the app must first be migrated.")
            System.exit(1)
            // Reached only if System.exit returns; the throw keeps execution from going past the
            // check.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
    }
}
