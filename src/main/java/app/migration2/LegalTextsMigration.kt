/*
 * Copies legal texts from the allLegalTexts table of Important.db into AppConfig as a DataStore
 * migration. shouldMigrate requires that the config lacks legal info and that the table can be
 * queried. migrate merges the first row's three columns into LegalInfo, and cleanUp then drops the
 * table. A running flag on the migration-state helper is raised for the whole of migrate and
 * lowered whether it succeeds or throws.
 */
package app.migration2

import android.content.Context
import android.database.SQLException
import androidx.datastore.core.DataMigration
import app.db2.DatabaseHelper
import app.db2.MigrationRunner
import app.db2.SyncException
import app.log.AppLog
import app.settings3.AppConfig
import app.settings3.LegalInfo

class LegalTextsMigration(private val context: Context) : DataMigration<AppConfig> {
    private val tableName: String = "allLegalTexts"
    private val termsColumn: String = "termsAndConditions"
    private val privacyColumn: String = "privacyPolicy"
    private val copyrightColumn: String = "copyrightMatters"
    /**
     * Lazy, so the migration-state object is fetched only when migrate runs; shouldMigrate and
     * cleanUp never touch it.
     */
    private val helperLazy = lazy { context.essentialDataStore().migrationState }

    override suspend fun migrate(currentData: AppConfig) = migrateData(currentData)

    private suspend fun migrateData(currentData: AppConfig): AppConfig {
        val helper by helperLazy

        AppLog.logVerboseWithTag("Migration", "Starting migration for '$tableName'")
        helper.setRunningFlag(true)

        return try {
            // This local helper shadows the migration-state helper only inside this try block; the
            // outer finally still lowers the flag on the outer one.
            val helper = DatabaseHelper(context, "Important.db", 1, "DB_PASSWORD_PLACEHOLDER")
            val legalData = try {
            val rawDb = helper.readableDatabase
            rawDb.rawQuery("SELECT * FROM $tableName", null).use { it.run {
                // Only the first row is read; an empty table yields null and leaves the config
                // unchanged.
                if (moveToFirst() && !isAfterLast) {
                    val termsIndex = getColumnIndex(termsColumn)
                    val privacyIndex = getColumnIndex(privacyColumn)
                    val copyrightIndex = getColumnIndex(copyrightColumn)

                    // getColumnIndex gives -1 for a missing column, so if any of the three is
                    // absent no LegalInfo is built.
                    val info = if (termsIndex >= 0 && privacyIndex >= 0 && copyrightIndex >= 0) {
                        val terms = getString(termsIndex)
                        val privacy = getString(privacyIndex)
                        val copyright = getString(copyrightIndex)

                        LegalInfo.newBuilder().apply {
                            setCopyrightMatters(copyright)
                            setPrivacyPolicy(privacy)
                            setTermsAndConditions(terms)
                        }.build()
                    }
                    else null
                    close()
                    info
                }
                else null
            } }
            } finally {
                helper.close()
            }

            // With no data the incoming config is returned as is; otherwise its legal info is
            // replaced.
            legalData?.let {
                currentData.toBuilder().apply {
                    setLegalInfo(it.toBuilder())
                }.build()
            } ?: currentData
        } catch (e: Exception) {
            // Any failure, database or builder, is rethrown as a SyncException carrying the
            // original cause.
            throw SyncException("Error processing migration of legal texts", e)
        } finally {
            helper.setRunningFlag(false) // Mark migration as complete
        }
    }

    override suspend fun shouldMigrate(currentData: AppConfig): Boolean {
        if(currentData.hasLegalInfo()) return false

        val dbFile = context.getDatabasePath("Important.db")
        val dbExists = dbFile.exists()

        if (!dbExists) return false

        try {
            val helper = DatabaseHelper(context, "Important.db", 1, "DB_PASSWORD_PLACEHOLDER")
            try {
                // Opening the cursor checks that the table exists; an SQLException returns false,
                // while other exceptions propagate.
                helper.readableDatabase.rawQuery("SELECT * FROM $tableName", null).close()
            } finally {
                helper.close()
            }
            return true
        }
        catch (e: SQLException) {
            return false
        }
    }

    override suspend fun cleanUp() {
        AppLog.logVerboseWithTag("Migration", "Starting cleanup for '$tableName'")
        try {
            val helper = DatabaseHelper(context, "Important.db", 1, "DB_PASSWORD_PLACEHOLDER")
            try {
            val writeDb = helper.writableDatabase
            // Failures here are only logged, so a leftover table never fails the migration.
            writeDb.execSQL("DROP TABLE IF EXISTS $tableName")
            } finally {
                helper.close()
            }
        }
        catch (e: Exception) {
            AppLog.reportMessageWithTag("Migration", "Could not delete table: $tableName")
        }
    }
}
