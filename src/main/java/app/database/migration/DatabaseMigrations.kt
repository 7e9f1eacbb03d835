package app.database.migration

import androidx.room.migration.Migration

/**
 * The hand-written schema steps of the user database (BorrowBoxDatabase): 2 to 3 and 3 to 4. The
 * step 1 to 2 is the database's auto-migration.
 */
object DatabaseMigrations {
    @JvmField
    val migration1: Migration = ReaderDatabaseMigration(0)

    @JvmField
    val migration2: Migration = ReaderDatabaseMigration(1)
}
