/*
 * Asks the activity's controller presenter to refresh the PDF view from a coroutine.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class RefreshPdfViewAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.controllerPresenter.refreshPdfView()
    }
}
