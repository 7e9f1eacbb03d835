/*
 * Records a reader-switch request, saves PDF progress and then restarts the loading flow. run
 * first reports the switch with the analytics id and tap source. When a loan id is present, it
 * builds progress from the fragment and upserts any non-null result.
 */
package app.pdf.coroutines

import app.reflow.ReaderTapSource
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.pspdfkit.ui.PdfFragment
import androidx.lifecycle.lifecycleScope

class ReaderSaveProgressAction(
    private val hostActivity: PDFReaderActivity,
    private val loanRequest: ReaderTapSource,
    private val loanId: String?,
    private val fragment: PdfFragment,
) {
    suspend fun run() {
        hostActivity.analyticsRepository.reportUserWantsSwitch(hostActivity.analyticsId(), loanRequest)

        loanId?.let {
            val progress = hostActivity.readerViewModel().createPdfProgress(
                hostActivity.productId(),
                fragment,
                it,
            )
            if (progress != null) {
                hostActivity.progressRepository.upsertProgress(progress)
            }
        }

        // launchWhenResumed holds the loading coroutine until the lifecycle is RESUMED, so it
        // starts only after the save above has returned.
        hostActivity.lifecycleScope.launchWhenResumed { ReaderLoadingCoroutine(hostActivity).run() }
    }
}
