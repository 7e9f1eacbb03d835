package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Reloads the EPUB: persists current progress, re-runs the activity's post-create setup, and
 * reloads the reader.
 */
class EpubReloadRoutine(private val activity: EpubActivity) {

    suspend fun reload() {
        // Progress is saved before the post-create setup and reload rebuild the reader.
        activity.persistProgress()
        activity.onPostCreate()
        R2EpubActivity.reload(activity)
    }
}
