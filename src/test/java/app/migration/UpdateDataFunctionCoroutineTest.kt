/*
 * Applies UpdateDataFunctionCoroutine over MigrationUpdateFunction(16) to a MigrationState holding
 * version 3 with the running flag set. It then serialises and reparses the result to check that it
 * holds version 16 and that the flag is still set.
 */
package app.migration

import app.settings3.MigrationState
import app.settings3.MigrationStateBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The stored migration state: recording a data version keeps the running flag and reads back. */
class UpdateDataFunctionCoroutineTest {

    @Test
    fun recordingADataVersionKeepsTheRunningFlag() = runBlocking {
        // Built from the default instance, so only the two fields set here differ from defaults.
        val running = (MigrationState.getDefaultInstance().toBuilder() as MigrationStateBuilder)
            .apply { setLastDataVersion(3); setMigrationRunning(true) }.build() as MigrationState

        val updated = UpdateDataFunctionCoroutine(MigrationUpdateFunction(16))(running)
        // Reading back from bytes shows that both fields reach the stored form, not only the
        // object in memory.
        val read = MigrationState.fromBytes(updated.toByteArray())

        assertEquals(16, read.lastDataVersion)
        assertTrue(read.migrationRunning)
        // The input still holds 3, so the update returns a new state and leaves its argument
        // unchanged.
        assertEquals(3, running.lastDataVersion)
    }
}
