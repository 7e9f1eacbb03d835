/*
 * Calls replaceSettings("DEFAULT_FXL") on the settings bundle's store, and reports any exception
 * instead of throwing it.
 */
package app.reader.settings

import app.log.AppLog

internal class DefaultFxlPreloader {
    suspend operator fun invoke() {
        val store = provideSettingsBundle().settingsStore
        try {
            store.replaceSettings("DEFAULT_FXL")
        } catch (error: Exception) {
            AppLog.reportException(error)
        }
    }
}
