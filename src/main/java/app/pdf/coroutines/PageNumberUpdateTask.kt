/*
 * Sets up list navigation with the reflow index found for pageIndex and the activity's current
 * page made one-based, so page 0 shows as 1.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class PageNumberUpdateTask(
    private val activity: PDFReaderActivity,
    private val pageIndex: Int
) {
    
    suspend fun execute() {
        val pageIndexNo = activity.reflowRepository().findPageIndex(pageIndex)
        activity.binding.listNavigationView.setupNavigation(pageIndexNo, activity.currentPage + 1)
    }
}
