/*
 * Suspend function object that forwards a page index to the activity's loadPage and returns that
 * result.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class PageLoadCoroutine(
    private val activity: PDFReaderActivity,
) : suspend (Int) -> Any? {
    override suspend fun invoke(pageIndex: Int): Any? {
        return activity.loadPage(pageIndex)
    }
}
