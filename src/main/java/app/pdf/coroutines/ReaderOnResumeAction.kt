/*
 * Suspending action that only asks the PDF reader activity to refresh its reader.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ReaderOnResumeAction(private val activity: PDFReaderActivity) {
    suspend fun run() {
        activity.refreshReader()
    }
}
