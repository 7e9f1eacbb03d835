/*
 * For the activity's book, either reloads the reflow view or hands the given cover data to the
 * cover view.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.covers.CoverRequest

class CoverViewCoroutine(
    private val activity: PDFReaderActivity,
    private val coverData: CoverRequest,
) {
    suspend fun run() {
        val repo = activity.reflowRepository()
        val bookId = activity.bookId()
        val reflowable = repo.isReflowable(bookId)
        // Only a non-reflowable book with an already loaded repository reloads; every other case
        // sets the cover data.
        if (!reflowable && activity.reflowRepository().loaded) {
            activity.reloadReflow()
        } else {
            activity.binding().coverView.coverViewData = coverData
        }
    }
}
