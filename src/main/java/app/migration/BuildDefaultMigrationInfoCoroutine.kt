package app.migration

import app.settings3.MigrationState

/**
 * Builds default migration info
 */
suspend fun buildDefaultMigrationInfoCoroutine(): MigrationState {
    // The result holds only default values, with nothing from the stored state.
    return MigrationState.getDefaultInstance().run {
        toBuilder().clone().build()
    }
}
