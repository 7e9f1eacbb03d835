/*
 * A suspending step that only passes the held activity to PDFReaderActivity.ensureReady.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityCheckCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        PDFReaderActivity.ensureReady(activity)
    }
}
