/*
 * Reads the stored config once and returns its analytics info, or a default state when the config
 * is null.
 */
package app.ui.switchmap

import app.settings3.ContentReportState
import kotlinx.coroutines.flow.first

class DataReadCoroutine(
    private val repository: PdfReflowAnalytics
) {
    suspend operator fun invoke(): ContentReportState {
        val config = repository.dataStore.data.first()
        return config?.analyticsInfo ?: ContentReportState.getDefaultInstance().toBuilder().build()
    }
}
