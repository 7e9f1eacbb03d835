/*
 * Jumps the PDF reader to the page stored in a book's synced progress, then saves the last opened
 * bookmark and tells the activity the jump is done. The stored minor position is read as a
 * fraction of the document and scaled by the page count.
 */
package app.continuation

import app.flow.ProgressRepositoryImpl
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import kotlin.math.roundToInt
import com.pspdfkit.annotations.actions.GoToAction
import com.pspdfkit.ui.PdfFragment

class ProgressSyncPageJump(
    private val presenter: PdfLifeCyclePresenter,
    private val bookId: String,
    private val pdfFragment: PdfFragment,
    private val activity: PDFReaderActivity
) {

    suspend operator fun invoke() {
        (presenter.settings as ProgressRepositoryImpl).getProgressByProductId(bookId)?.let { progress ->
            val totalPages = Math.max(0, pdfFragment.pageCount)
            // Example: minorPosition 0.42 with 50 pages gives page 21. Values outside 0..1 are
            // clamped, and a document with no pages always yields page 0.
            val targetPage = ((if (totalPages == 0) 0.0 else progress.minorPosition.coerceIn(0.0, 1.0)) * totalPages).roundToInt()

            // Perform the jump right away only when the target differs from the current page
            activity.currentPage.let { pageIndex ->
                if (pageIndex != targetPage)
                    // When the target differs from the current page the action runs now; when it
                    // is the same page, the same GoToAction is only scheduled.
                    activity.performAction(GoToAction(targetPage), true)
                else
                    activity.scheduleAction(GoToAction(targetPage), true)
            }
        } ?: run {
            // Without stored progress, a jump to the current page is scheduled.
            activity.scheduleAction(GoToAction(activity.currentPage), true)
        }
        // Runs on every path, after the jump has been issued.
        presenter.saveLastOpenedBookmark()
        activity.onPageJumpDone()
    }
}
