/*
 * A suspending step whose run only calls initialize on the held activity.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class StartupCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        activity.initialize()
    }
}
