/*
 * Its run passes the held activity to PDFReaderActivity.ensureReady and does nothing else.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityInitCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        PDFReaderActivity.ensureReady(activity)
    }
}
