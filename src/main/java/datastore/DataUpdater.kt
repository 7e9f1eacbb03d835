/*
 * Writes an AppConfig change through DataStore.updateData, wrapping the stored lambda in a new
 * DataTransformer on each update.
 */
package datastore

import androidx.datastore.core.DataStore
import app.settings3.AppConfig
import app.settings3.AppConfigBuilder

class DataUpdater(private val dataStore: DataStore<AppConfig>, private val transform: AppConfigBuilder.() -> Unit) {
    suspend fun update(): AppConfig = dataStore.updateData {
        DataTransformer(transform).apply(it)
    }
}
