/*
 * Reads and writes app settings from two stores. Environment and flag values come from the
 * injected AppConfig DataStore through loadRaw. Reader values come from the store that
 * MultiDatabaseManager returns for a null argument, and each of those methods fetches that store
 * again on every call, so nothing is cached between calls.
 */
package app.settings

import androidx.datastore.core.DataStore
import app.build.BuildFlags
import app.settings3.AppConfig
import app.settings3.EnvironmentConfig
import app.data.MultiDatabaseManager
import app.config3.AppState
import app.config3.Environment2 as Environment
import datastore.ReaderDataContinuation
import datastore.ReaderUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class SettingsStore(
    private val api: MultiDatabaseManager,
    private val dataStore: DataStore<AppConfig>
) {
    // An empty store falls back to the default config
    suspend fun loadRaw(): EnvironmentConfig = withContext(Dispatchers.IO) {
        (dataStore.data.firstOrNull() ?: AppConfig.getDefaultInstance()).debugSettings
    }

    suspend fun getStage(): Environment {
        val value = loadRaw()
        // In debug builds STAGE is returned whatever is stored, though loadRaw still runs first.
        return if (BuildFlags.isDebugBuild()) {
            Environment.STAGE
        } else {
            // A fresh store holds no environment: the one in force (AppState's default) stays.
            // valueOf throws IllegalArgumentException when the stored string is not exactly the
            // name of an Environment constant, including letter case.
            if (value.environment.isEmpty()) AppState.environment else Environment.valueOf(value.environment)
        }
    }

    suspend fun getLastUsedIv(): String {
        val dataStore = api.getDataStore(null)
        return ReaderDataContinuation(dataStore).read().contentSettings.readerSettings.lastUsedIV
    }

    suspend fun getLastUsedKey2(): String {
        val dataStore = api.getDataStore(null)
        return ReaderDataContinuation(dataStore).read().contentSettings.readerSettings.lastUsedKey
    }

    suspend fun updateKey(key: String) {
        // The block copies settingsFirst and its nested login message, replaces only site with the
        // argument, and sets the rebuilt message back; every other field keeps its current value.
        val dataStore = api.getDataStore(null)
        ReaderUpdater(dataStore) { setSettingsFirstDirect(settingsFirst.toBuilder().apply { setLogin(login.toBuilder().apply { setSite(key) }) }.build()) }.update()
    }

    suspend fun updateIv(key: String) {
        // Same rebuild as updateKey, but the argument is written to login.password.
        val dataStore = api.getDataStore(null)
        ReaderUpdater(dataStore) { setSettingsFirstDirect(settingsFirst.toBuilder().apply { setLogin(login.toBuilder().apply { setPassword(key) }) }.build()) }.update()
    }

    /**
     * On an empty store this is the default instance's showProductIds.
     */
    suspend fun getFlag(): Boolean {
        val value = loadRaw()
        return value.showProductIds
    }
}
