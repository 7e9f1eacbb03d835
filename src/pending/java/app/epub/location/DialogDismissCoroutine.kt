package app.epub.location

import app.account.DialogDisplayUpdater
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Stores the display state of the dialog with the given key.
 */
class DialogDismissCoroutine(
    private val activity: R2EpubActivity,
    private val dialogKey: String
) {
    suspend fun run() {
        // Each call saves the same values for the key, so repeated dismissals rewrite an identical
        // record.
        val liveData = activity.dialogDisplayRepository
        liveData.save(DialogDisplayUpdater(this.dialogKey, false, 1))
    }
}
