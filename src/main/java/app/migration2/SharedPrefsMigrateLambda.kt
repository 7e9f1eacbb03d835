/*
 * Adapts a migration function to DataStore's SharedPreferencesView input. It builds a
 * PreferencesReader from the view and key set, assigns it to the migration, then runs the
 * function.
 */
package app.migration2

import androidx.datastore.migrations.SharedPreferencesView

class SharedPrefsMigrateLambda (
    private val migration: PrefsMigration, private val keySet: Set<String>, private val
    migrationFunc: suspend (
        PreferencesReader, Any?
    ) -> Any?
) {
    suspend operator fun invoke(sharedPreferencesView: SharedPreferencesView, currentData: Any?): Any? {
        val reader = PreferencesReader(sharedPreferencesView, keySet)
        migration.prefWrapper = reader
        return migrationFunc(reader, currentData)
    }
}
