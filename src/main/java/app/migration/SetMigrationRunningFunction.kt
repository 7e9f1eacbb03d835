/*
 * Builder callback that marks migration as running whenever the shared migration counter is above
 * zero.
 */
package app.migration

import app.log.AppLog
import app.settings3.MigrationStateBuilder

/**
 * Function that sets the migration running state
 */
class SetMigrationRunningFunction(
    private val running: Boolean,
    private val dataStoreMigration: DataStoreMigration
) : (MigrationStateBuilder) -> Unit {
    override fun invoke(p1: MigrationStateBuilder) {
        val count = dataStoreMigration.migrationCount
        // The running argument is only logged, and the counter decides, so with count 2 a
        // decrement to 1 still leaves migrationRunning true.
        val isRunning = count > 0
        AppLog.logVerboseWithTag(
            "MIGRATION",
            "Setting migration running: $isRunning (count is $count) (passed running is $running)"
        )
        p1.migrationRunning = isRunning
    }
}
