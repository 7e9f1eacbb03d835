/*
 * Applies the activity's pending page from its intent through the activity's own page-state
 * method.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ApplyPageStateAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.applyPageState(activity.pendingPageFromIntent)
    }
}
