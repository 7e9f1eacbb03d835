/*
 * Passes the update to the data store's updateData, wrapped in a DataUpdateLambda that edits the
 * analytics info, and returns the resulting config.
 */
package app.ui.switchmap

import app.settings3.AppConfig
import app.settings3.ContentReportStateBuilder

class DataUpdateCoroutine(
    private val repository: PdfReflowAnalytics,
    private val update: (ContentReportStateBuilder) -> Unit
) {
    suspend operator fun invoke(): AppConfig {
        val dataStore = repository.dataStore
        val updater = DataUpdateLambda(update)
        return dataStore.updateData(updater::invoke)
    }
}
