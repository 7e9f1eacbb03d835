/*
 * Reads and edits the dialog-display part of the stored user settings in the data store returned
 * for a null key. Reads take a fresh snapshot, and edits rebuild the nested messages through
 * builder copies.
 */
package app.account

import app.data.MultiDatabaseManager
import app.proto.ContentWarnings
import app.proto.ContentWarningsBuilder
import app.proto.SettingsBuilder
import datastore.ReaderUpdater
import datastore.ReaderDataContinuation

class DialogInfoRepository(private val dialogSource: MultiDatabaseManager) {

    suspend fun fetchDialogInfo(): ContentWarnings {
        return ReaderDataContinuation(dialogSource.getDataStore(null)).read().userSettings.dialogDisplayInfo
    }

    suspend fun observeDialogInfo(callback: DialogDisplayUpdater) {
        // The callback edits the dialog-display section of the stored user settings.
        ReaderUpdater(dialogSource.getDataStore(null)) {
            val settings = settingsSixth.toBuilder() as SettingsBuilder
            // The nested copy must be set into settings before settings is set on the outer value,
            // or the callback's changes are lost.
            val dialogDisplayInfo = settings.nested.toBuilder() as ContentWarningsBuilder
            callback(dialogDisplayInfo)
            settings.setDetail(dialogDisplayInfo)
            setSettingsSixth(settings)
        }.update()
    }

    suspend fun formatDialogText(text: String): Boolean {
        // The store is read again on every call, with no caching.
        return fetchDialogInfo().getWarningShown(text)
    }
}
