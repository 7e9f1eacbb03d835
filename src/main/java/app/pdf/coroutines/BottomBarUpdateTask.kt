/*
 * Refreshes the bottom bar for one page by setting the chapter title and redrawing the page
 * indicator from the page selection, reflow availability and screen orientation.
 */
package app.pdf.coroutines

import app.navigation3.DoublePage
import app.navigation3.PageSelection
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class BottomBarUpdateTask(
    private val activity: PDFReaderActivity,
    private val pageIndex: Int,
    private val listener: PageSelection
) {
    
    suspend fun execute() {
        // With no chapter found, or no parent title, the title is empty; the indicator gets zero
        // pages if no document is loaded and double-page mode when the listener is a DoublePage.
        val chapter = activity.findChapter(pageIndex)
        activity.binding.bottomController.setChapter(chapter?.parentTitle ?: "")
        
        // update the bottom bar
        activity.binding.bottomController.updatePageIndicator(
            ProductShort_OLD.Format.PDF,
            activity.reflowRepository().hasReflow(activity.productId),
            listener,
            activity.getPdfDocument()?.pageCount ?: 0,
            listener is DoublePage,
            activity.resources.configuration.orientation,
            null
        )
    }
}
