package datastore

import androidx.datastore.core.DataStore
import app.settings3.AppConfig
import kotlinx.coroutines.flow.first

/**
 * Each read takes only the first emission of the data flow, then stops collecting.
 */
class DataReader(private val dataStore: DataStore<AppConfig>) {
    // Falls back to the default config when the store yields no value
    suspend fun read(): AppConfig = dataStore.data.first() ?: AppConfig.getDefaultInstance()
}
