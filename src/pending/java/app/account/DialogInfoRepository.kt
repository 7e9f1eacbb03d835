package app.account

import app.data.MultiDatabaseManager
import app.download3.ProtoUpdateLambda
import app.proto.ContentWarnings
import com.google.android.gms.cast.framework.media.U0
import datastore.ReaderDataContinuation

class DialogInfoRepository(private val dialogSource: MultiDatabaseManager) {

    suspend fun fetchDialogInfo(): ContentWarnings {
        // Passes null to getDataStore and returns dialogDisplayInfo as stored, with no caching.
        return ReaderDataContinuation(dialogSource.getDataStore(null)).read().userSettings.dialogDisplayInfo
    }

    suspend fun observeDialogInfo(callback: DialogDisplayUpdater) {
        // The callback is wrapped twice before it reaches the store update
        dialogSource.getDataStore(null).U0(ProtoUpdateLambda(11, ProtoUpdateLambda(1, callback)))
    }

    suspend fun formatDialogText(text: String): Boolean {
        // Fetches the info afresh on every call and returns whether text is marked as shown.
        return fetchDialogInfo().getWarningShown(text)
    }
}
