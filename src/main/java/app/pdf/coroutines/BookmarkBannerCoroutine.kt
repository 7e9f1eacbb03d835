/*
 * Shows and animates the bookmark banner, then refreshes the activity's bookmark state, in one
 * suspending step.
 */
package app.pdf.coroutines

import android.view.View
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner

class BookmarkBannerCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        // While the activity is loading the banner is left untouched, but the refresh below still
        // runs.
        if (!activity.loading) {
            activity.binding().bookmarkBanner.visibility = View.VISIBLE
            BookmarkBanner.animateIn(activity.binding().bookmarkBanner)
        }
        PDFReaderActivity.refreshBookmarkState(activity)
    }
}
