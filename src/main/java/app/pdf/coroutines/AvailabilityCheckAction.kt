/*
 * Resolves the reflow status for the activity's reflow id. Only AVAILABLE leads to a reader
 * switch, and any other status shows a short content-not-ready toast. The switch runs in a new
 * coroutine on the activity's lifecycle scope, so invoke returns before that work finishes.
 */
package app.pdf.coroutines

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.reflow.ReaderTapSource
import app.reflow.ReflowStatus
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.launch

class AvailabilityCheckAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        when (activity.getReflowRepository().resolveReflowStatus(activity.getReflowId())) {
            ReflowStatus.AVAILABLE -> {
                activity.lifecycleScope.launch {
                    // Without a presenter the coroutine ends silently, with no switch and no
                    // toast.
                    val lifeCyclePresenter = activity.pdfLCPresenter ?: return@launch
                    val currentPage = activity.currentPage
                    val selleVex = activity.selleVex
                    val mediaId = activity.getMediaId()
                    // The loan lookup asks for the EPUB form of this media id.
                    val readableType = ReadableType.EPUB
                    val printAssetMetadata: PrintMedia =
                        activity.getPrintAssetDao().findMediaForLoan(
                            selleVex,
                            mediaId,
                            readableType
                        ) as PrintMedia
                    // The DAO lookup has already run by the time a null product short ends the
                    // coroutine.
                    lifeCyclePresenter.prepareReaderSwitch(
                        currentPage,
                        null,
                        printAssetMetadata,
                        activity.getProductShort() ?: return@launch,
                        ReaderTapSource.SWITCH_BUTTON
                    )
                }
            }

            else -> {
                Toast.makeText(
                    activity,
                    AppContext.getString2(R.string.reader_content_not_ready),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
