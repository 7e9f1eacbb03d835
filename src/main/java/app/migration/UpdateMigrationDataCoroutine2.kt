package app.migration

import app.settings3.MigrationState
import app.settings3.MigrationStateBuilder

/**
 * Updates migration data (coroutine version) with custom function
 */
suspend fun DataStoreMigration.updateMigrationDataCoroutine(
    updateFunction: (MigrationStateBuilder) -> Unit
): MigrationState {
    // Returns the state as stored after the change.
    return dataStore.updateData(UpdateDataFunctionCoroutine(updateFunction))
}
