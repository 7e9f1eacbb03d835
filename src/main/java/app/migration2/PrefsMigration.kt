/*
 * Runs a SharedPreferences-to-DataStore migration through the library's SharedPreferencesMigration
 * while recording a running flag in the migration-state datastore. migrate sets that flag around
 * the wrapped call and clears it on success or failure. For data that is not a MigrationState,
 * shouldMigrate declines while the flag is set or the prefs file is empty. The PreferencesReader
 * created during migrate records the keys that cleanUp later removes under REMOVE_USED_KEYS.
 */
package app.migration2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.datastore.core.DataMigration
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.migrations.SharedPreferencesView
import app.db2.SyncException
import app.log.AppLog
import app.settings3.MigrationState

/**
 * Wrapper around [sharedPrefsMigration] which supports setting the running flag on
 * the [EssentialDatastore.migrationState] datastore.
 */
class PrefsMigration(
    private val context: Context,
    private val sharedPreferencesName: String,
    keysToMigrate: Set<String> = emptySet(),
    additionalKeysToCleanup: Set<String> = emptySet(),
    private val cleanupStrategy: PrefsClearMode = PrefsClearMode.REMOVE_USED_KEYS,
    migrate: suspend (sharedPrefs: PreferencesReader, currentData: Any) -> Any = { _, currentData -> currentData }
) : DataMigration<Any> {

    // Resolved on first use, so constructing a PrefsMigration does not touch the migration-state
    // datastore.
    private val dataStore by lazy { context.essentialDataStore().migrationState }

    private val sharedPrefsMigration: DataMigration<Any> = run {
        // Each call replaces prefWrapper, so cleanUp sees the keys recorded by the most recent
        // run.
        val wrappedMigrate: suspend (SharedPreferencesView, Any) -> Any = { prefs, existingState ->
            prefWrapper = PreferencesReader(prefs, additionalKeysToCleanup)
            migrate(prefWrapper, existingState)
        }
        // An empty key set leaves the library default, which migrates every key
        if (keysToMigrate.isEmpty()) {
            SharedPreferencesMigration(
                context = context,
                sharedPreferencesName = sharedPreferencesName,
                migrate = wrappedMigrate
            )
        } else {
            SharedPreferencesMigration(
                context = context,
                sharedPreferencesName = sharedPreferencesName,
                keysToMigrate = keysToMigrate,
                migrate = wrappedMigrate
            )
        }
    }

    // Assigned only inside wrappedMigrate; cleanUp with REMOVE_USED_KEYS needs migrate to have
    // reached that lambda, or reading this throws UninitializedPropertyAccessException.
    lateinit var prefWrapper: PreferencesReader

    // Re-checked on every access and null when sharedPrefsExist reports no file.
    val preferences: SharedPreferences? get() = if (sharedPrefsExist(context, sharedPreferencesName)) context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) else null

    override suspend fun cleanUp() {
        AppLog.logVerboseWithTag("Migration", "Starting cleanup for '$sharedPreferencesName'")

        val currentPrefs = preferences
        if (currentPrefs != null) {
            when (cleanupStrategy) {
                // Returning here also skips the wrapped cleanUp, leaving the prefs file untouched.
                PrefsClearMode.READ_ONLY -> return
                PrefsClearMode.REMOVE_ALL_KEYS -> currentPrefs.edit(commit = true){ clear() }
                PrefsClearMode.REMOVE_USED_KEYS -> currentPrefs.edit(commit = true) {
                    // Removes only keys the reader recorded during migrate; toList snapshots them
                    // before iterating.
                    prefWrapper.seenKeys.toList().forEach { key ->
                        remove(key as String)
                    }
                }
            }

            // The wrapped cleanup runs only when no keys remain: if REMOVE_USED_KEYS removed two
            // of three keys, one remains and it is skipped.
            if (currentPrefs.all.isEmpty())
                sharedPrefsMigration.cleanUp()
        } else {
            AppLog.reportMessageWithTag("Migration", "Could not open shared preference for name: $sharedPreferencesName")
        }
    }

    override suspend fun migrate(currentData: Any): Any {
        return try {
            // The running flag is set and cleared only when the data is not a MigrationState.
            val currentState = (currentData as? MigrationState)
            if (currentState == null) {
                dataStore.setRunningFlag(true)
            }
            AppLog.logInfoWithTag("Migration", "Starting migration for $sharedPreferencesName")
            val result = sharedPrefsMigration.migrate(currentData = currentData)
            if (currentState == null) {
                dataStore.setRunningFlag(false)
            }

            result
        } catch (error: Exception) {
            // Clears the flag on failure too, or later shouldMigrate calls for non-MigrationState
            // data would keep returning false.
            if ((currentData as? MigrationState) == null) {
                dataStore.setRunningFlag(false)
            }
            // A missing prefs file lists no keys; the original exception is kept as the cause.
            val keysExisting = preferences?.all?.keys ?: emptySet<String>()
            throw SyncException("Error while processing migration of SharedPref('$sharedPreferencesName') with following keys existing: $keysExisting", error)
        }
    }

    override suspend fun shouldMigrate(currentData: Any): Boolean {
        val wrappedShouldMigrate = sharedPrefsMigration.shouldMigrate(currentData)
        // A missing file gives null, and null == true is false, so only an existing empty file
        // counts as empty.
        val prefsEmpty = preferences?.all?.isEmpty() == true

        // The migration state itself is not checked against the running flag
        val result = if ((currentData as? MigrationState) != null) wrappedShouldMigrate
        else (!dataStore.isRunning() && wrappedShouldMigrate && !prefsEmpty)

        AppLog.logVerboseWithTag("Migration", "Checking if '$sharedPreferencesName' requires migration: $result")
        return result
    }
}
