/*
 * Picks the single-column resource list when the saved column count is exactly 1, and the
 * multi-column list for any other value, then applies it through the activity along with the given
 * RichText.
 */
package app.epub.location

import app.reader3.RichText
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Applies the resource list that matches the current column count.
 */
class PagerRestoreCoroutine(
    private val activity: R2EpubActivity,
    private val onResult: RichText
) {
    suspend fun run() {
        if (R2EpubActivity.loadColumnCount(activity) == 1) {
            R2EpubActivity.applyResources(onResult, activity, activity.getSingleColumnResources())
        } else {
            R2EpubActivity.applyResources(onResult, activity, activity.getMultiColumnResources())
        }
    }
}
