/*
 * Loads reading progress on the activity, passing null as the only argument.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class ProgressLoadContinuation(val activity: R2EpubActivity) {
    suspend fun run() = activity.loadProgress(null)
}
