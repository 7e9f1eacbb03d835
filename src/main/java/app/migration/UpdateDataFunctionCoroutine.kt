/*
 * Suspend transform for updateData that copies the current MigrationState into a builder, applies
 * the given callback to it, and returns the rebuilt state.
 */
package app.migration

import app.settings3.MigrationState
import app.settings3.MigrationStateBuilder

/**
 * Updates migration data with custom function (coroutine version)
 */
class UpdateDataFunctionCoroutine(
    private val updateFunction: (MigrationStateBuilder) -> Unit
) : suspend (MigrationState) -> MigrationState {
    override suspend fun invoke(p1: MigrationState): MigrationState {
        return p1.run {
            toBuilder().apply {
                updateFunction(this)
            }.build()
        }
    }
}
