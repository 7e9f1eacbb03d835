/*
 * Returns the data store's first emitted MigrationState, or the default instance when the flow
 * emits nothing.
 */
package app.migration

import app.settings3.MigrationState
import kotlinx.coroutines.flow.firstOrNull

/**
 * Reads migration state from datastore
 */
suspend fun DataStoreMigration.readMigrationInfoCoroutine(): MigrationState {
    return dataStore.data.firstOrNull() ?: MigrationState.getDefaultInstance()
}
