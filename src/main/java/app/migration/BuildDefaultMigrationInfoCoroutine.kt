package app.migration

import app.settings3.MigrationState

/**
 * Builds default migration info
 */
suspend fun buildDefaultMigrationInfoCoroutine(): MigrationState {
    // The result holds only default values, with nothing from the stored state: the store's default,
    // with no data version, so the start after a reset takes the data as current (version 0 can't be migrated).
    return (EncryptedProtoSerializer.DEFAULT_VALUE as MigrationState).run {
        toBuilder().clone().build()
    }
}
