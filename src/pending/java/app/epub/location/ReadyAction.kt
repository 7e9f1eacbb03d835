/*
 * Hands the activity and the stored progress to the static applyProgress; the instance only holds
 * both values until run is called.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Applies the given progress to the reader.
 */
class ReadyAction(
    private val activity: R2EpubActivity,
    private val progress: Progress
) {
    suspend fun run() {
        R2EpubActivity.applyProgress(this.activity, this.progress)
    }
}
