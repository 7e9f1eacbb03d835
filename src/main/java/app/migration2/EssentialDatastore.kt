package app.migration2

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import app.config2.SettingsMigrationStep
import app.db2.MigrationRunner
import app.migration.DataStoreMigration
import app.migration.EncryptedProtoSerializer
import app.settings3.MigrationState
import java.io.File

/**
 * The app-wide store kept apart from the per-user stores: the migration state, which every
 * migration reads and flags while it runs.
 */
class EssentialDatastore(context: Context) {
    @Suppress("UNCHECKED_CAST")
    private val migrationStore: DataStore<MigrationState> = DataStoreFactory.create(
        EncryptedProtoSerializer.INSTANCE as androidx.datastore.core.Serializer<MigrationState>,
        // The data version and running flag of the versions before the DataStore.
        migrations = listOf(PrefsMigration(context, "migration") { prefs, state ->
            SettingsMigrationStep(4).runMigrationStateMigration(prefs, state as MigrationState)
        } as DataMigration<MigrationState>)
    ) { context.dataStoreFile("migration_info.proto") }

    val migrationState = MigrationRunner(context, DataStoreMigration(migrationStore))
}

private var essentialDatastore: EssentialDatastore? = null

/** One instance for the process, as DataStore allows one store per file. */
@Synchronized
fun Context.essentialDataStore(): EssentialDatastore =
    essentialDatastore ?: EssentialDatastore(applicationContext).also { essentialDatastore = it }

/** True when the shared preferences file of that name exists on disk. */
fun sharedPrefsExist(context: Context, name: String): Boolean =
    File(File(context.applicationInfo.dataDir, "shared_prefs"), "$name.xml").exists()
