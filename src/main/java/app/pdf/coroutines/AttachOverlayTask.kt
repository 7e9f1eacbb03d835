/*
 * Attaches a highlight overlay to the PDF view once the activity is ready, building the provider
 * from the document's pages and the activity's stored highlights.
 */
package app.pdf.coroutines

import highlight.HighlightViewProvider
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class AttachOverlayTask(private val activity: PDFReaderActivity) {
    
    suspend fun execute() {
        activity.awaitReady()
        // Restricted content gets no overlay.
        if (activity.restrictionState.value) return
        val fragment = activity.pdfFragment ?: return
        val document = fragment.document ?: return
        val pdfPages = activity.reflowRepository().collectPdfPages(document)
        activity.highlightProvider = HighlightViewProvider(pdfPages, activity.highlights)
        activity.pdfFragment?.addOverlayViewProvider(activity.highlightProvider)
    }
}
