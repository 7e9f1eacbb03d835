/*
 * Prepares the reader on the activity, then runs sync on the syncer from its borrowBoxSync.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class BorrowBoxSyncCoroutine(
    private val activity: PDFReaderActivity,
) {
    suspend fun invoke() {
        PDFReaderActivity.prepareReader(activity)
        activity.borrowBoxSync().syncer.sync()
    }
}
