/*
 * Suspending action whose single step calls refreshReader on the given PDF reader activity.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ReaderOnStartAction(private val activity: PDFReaderActivity) {
    suspend fun run() {
        activity.refreshReader()
    }
}
