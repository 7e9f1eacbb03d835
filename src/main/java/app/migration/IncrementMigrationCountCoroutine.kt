package app.migration

import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Increments or decrements the migration count and updates the running state
 */
suspend fun DataStoreMigration.incrementMigrationCount(isIncrement: Boolean) {
    if (isIncrement) {
        migrationCount++
    } else {
        // The count never drops below zero: a decrement at 0 leaves 0.
        migrationCount = max(0, migrationCount - 1)
    }
    // Set running
    val updateFunction = SetMigrationRunningFunction(
        dataStoreMigration = this, running = isIncrement
    )
    // Apply
    withContext(Dispatchers.IO) {
        // The count is changed first, so the stored running flag matches the new count.
        dataStore.updateData(UpdateDataFunctionCoroutine(updateFunction))
    }
}
