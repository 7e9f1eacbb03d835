package app.migration

import app.settings3.MigrationState

/**
 * Resets stored migration data to the default state
 */
suspend fun DataStoreMigration.updateMigrationDataCoroutine(): MigrationState {
    // The current stored value is ignored and replaced with defaults.
    return dataStore.updateData { buildDefaultMigrationInfoCoroutine() }
}
