/*
 * Resets the activity to the given page index, then sets the presenter's tap zone to NONE; a
 * missing pdfLCPresenter throws IllegalStateException only after the reset has run.
 */
package app.pdf.coroutines

import app.continuation.PageSwipeDirection
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ResetPresenterCoroutine(
    private val activity: PDFReaderActivity,
) : suspend (Int) -> Unit {
    override suspend fun invoke(pageIndex: Int) {
        PDFReaderActivity.resetToPage(activity, pageIndex)
        val presenter = activity.pdfLCPresenter
            ?: error("pdfLCPresenter")
        presenter.tapZone = PageSwipeDirection.NONE
    }
}
