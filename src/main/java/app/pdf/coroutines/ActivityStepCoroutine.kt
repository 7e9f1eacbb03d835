/*
 * Suspending wrapper that passes its activity to the static stepActivity helper when invoked.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityStepCoroutine(
    private val activity: PDFReaderActivity,
) {
    suspend fun invoke() {
        PDFReaderActivity.stepActivity(activity)
    }
}
