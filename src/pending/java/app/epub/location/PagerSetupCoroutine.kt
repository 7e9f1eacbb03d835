/*
 * Builds a new EpubPagerAdapter from the resource list that matches the saved column count and
 * installs it on the pager. Only when restore is set does it then move the pager to the page for
 * the stored progress. The adapter is assigned to the activity before setAdapter, so
 * requirePagerAdapter can return it.
 */
package app.epub.location

import app.epub.PublicationFormat
import progress.sync.ProgressLog
import app.pager.EpubPagerAdapter
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Creates the pager adapter for the current column count and optionally restores the saved position.
 */
class PagerSetupCoroutine(
    private val activity: R2EpubActivity,
    private val pageSource: PublicationFormat,
    private val restore: Boolean
) {
    suspend fun run() {
        // A count of exactly 1 selects the single-column resources; any other value selects the
        // multi-column list.
        if (R2EpubActivity.loadColumnCount(activity) == 1) {
            activity.pagerAdapter = EpubPagerAdapter(activity.getSupportFragmentManager(), activity.getSingleColumnResources(), activity.bookId, pageSource, activity.getPublicationServer().getBaseUrl(), activity, activity.pager().getOffscreenPageLimit())
        } else {
            activity.pagerAdapter = EpubPagerAdapter(activity.getSupportFragmentManager(), activity.getMultiColumnResources(), activity.bookId, pageSource, activity.getPublicationServer().getBaseUrl(), activity, activity.pager().getOffscreenPageLimit())
        }
        activity.pager().setAdapter(activity.requirePagerAdapter())
        if (restore) {
            val progress = activity.progress
            if (progress == null) {
                activity.pager().setCurrentPage(0, false)
            } else {
                // The lookup runs against the adapter just installed. A null result means no page
                // matches, and the pager falls back to page 0, as it does when there is no
                // progress.
                val itemPosition = R2EpubActivity.findPositionForProgress(activity, activity.requirePagerAdapter(), progress)
                if (itemPosition != null) {
                    ProgressLog.log("R2EpA: currentItem should be set to $itemPosition", null)
                    activity.pager().setCurrentPage(itemPosition, false)
                } else {
                    activity.pager().setCurrentPage(0, false)
                }
            }
        }
    }
}
