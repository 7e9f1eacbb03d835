/*
 * Handles zoom-view taps and loaded bookmarks for the PDF reader. A tap near scale 1 sets the
 * presenter's tap zone to LEFT when _chapterTitle is 0 and RIGHT otherwise. Loaded bookmarks go to
 * BookmarkTimestampUpdater in a coroutine that runs once the activity is resumed.
 */
package app.pdf.coroutines

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bookmarks.PdfNavSource
import navigation.model.BookmarkModel
import app.continuation.PageSwipeDirection
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ZoomTapHandler(
    private val activity: PDFReaderActivity,
    private val _chapterTitle: Int,
) {
    fun onZoomTap(view: View, event: MotionEvent): Boolean {
        val fragment = activity.pdfFragment
        if (fragment != null) {
            val d = fragment.getZoomScale(fragment.pageIndex)
            // Only record the tap zone while the page is at (about) its default zoom.
            if (0.99 <= d && d <= 1.11) {
                val presenter = activity.pdfLCPresenter
                    ?: error("pdfLCPresenter")
                presenter.tapZone = if (_chapterTitle == 0) PageSwipeDirection.LEFT else PageSwipeDirection.RIGHT
            }
        }
        return false
    }
    fun onBookmarksLoaded(datasource: PdfNavSource, bookmarkModelList: List<*>) {
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launchWhenResumed {
            BookmarkTimestampUpdater(activity, bookmarkModelList as List<BookmarkModel>, datasource).update()
        }
    }
}
