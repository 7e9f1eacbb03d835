/*
 * Only asks the activity to refresh its content; it takes no other step.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class HideContentJob(val activity: R2EpubActivity) {
    suspend fun run() {
        activity.refreshContent()
    }
}
