package app.migration

/**
 * The stored migration state: the data version reached and whether a migration is running.
 */
interface Migration2 {
    suspend fun getDataVersion(): Int

    suspend fun isMigrationStarted(): Boolean

    suspend fun hasDataVersion(): Boolean

    fun isMigrationRunning(): Boolean

    suspend fun setDataVersion(version: Int)

    suspend fun setMigrationRunning(running: Boolean)

    /** Back to the default state: no data version, not running. */
    suspend fun reset()
}
