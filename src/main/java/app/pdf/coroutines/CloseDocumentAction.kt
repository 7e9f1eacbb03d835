/*
 * Hands the activity's current PDF document to bindDocument, and does nothing when no document is
 * loaded.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class CloseDocumentAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.getPdfDocument()?.let { pDFDocument ->
            activity.bindDocument(pDFDocument)
        }
    }
}
