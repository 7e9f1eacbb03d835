/*
 * Syncs reading progress on the activity, with both arguments passed as null.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class ProgressSyncContinuation(val activity: R2EpubActivity) {
    suspend fun run() = activity.syncProgress(null, null)
}
