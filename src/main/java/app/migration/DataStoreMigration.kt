/*
 * Keeps migration bookkeeping: the data version and the migrationRunning flag are read from the
 * DataStore state on the IO dispatcher, while an in-memory counter tracks running migrations in
 * this instance.
 */
package app.migration

import androidx.datastore.core.DataStore
import app.log.AppLog
import app.settings3.MigrationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DataStoreMigration(internal val dataStore : DataStore<MigrationState>) : Migration2 {
    // Serializes the migration-started check against updates of the running state
    private val mutex = Mutex()
    /**
     * Changed only through incrementMigrationCount; any value above zero counts as running.
     */
    internal var migrationCount = 0

    /**
     * Reads the state on the IO dispatcher, then logs the version before returning it.
     */
    override suspend fun getDataVersion() : Int =
        withContext(Dispatchers.IO) { readMigrationInfoCoroutine() }.lastDataVersion.also {
            AppLog.logVerboseWithTag(
                "MIGRATION", "Getting data version $it"
            )
        }

    override suspend fun isMigrationStarted() = mutex.withLock {
        withContext(Dispatchers.IO) { readMigrationInfoCoroutine() }.migrationRunning.also {
            AppLog.logVerboseWithTag("MIGRATION", "Check has migration started: $it (count is ${migrationCount})")
        }
    }

    /**
     * -1 means no version; lastDataVersion 3 gives true, -1 gives false.
     */
    override suspend fun hasDataVersion(): Boolean = getDataVersion() != -1

    /**
     * Uses only the in-memory counter, not the stored flag; a count of 2 still returns true.
     */
    override fun isMigrationRunning(): Boolean = (migrationCount > 0).also {
        AppLog.logVerboseWithTag("MIGRATION", "Check migration running: $it (count is ${migrationCount})")
    }

    override suspend fun setDataVersion(version: Int) {
        AppLog.logVerboseWithTag("MIGRATION", "Setting data version $version")
        withContext(Dispatchers.IO) { updateMigrationDataCoroutine { it.lastDataVersion = version } }
    }

    override suspend fun reset() {
        withContext(Dispatchers.IO) { updateMigrationDataCoroutine() }
    }

    /**
     * Holds the same mutex as isMigrationStarted, so a counter change and that check never
     * overlap.
     */
    override suspend fun setMigrationRunning(running: Boolean) {
        mutex.withLock {
            incrementMigrationCount(running)
        }
    }
}
