/*
 * When invoked, prepares the reader on the activity first and then applies the given document to
 * it, in that order.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.pspdfkit.document.PdfDocument

class DocumentSetupCoroutine(
    private val activity: PDFReaderActivity,
    private val document: PdfDocument,
) {
    suspend fun invoke() {
        PDFReaderActivity.prepareReader(activity)
        PDFReaderActivity.applyDocument(activity, document)
    }
}
