/*
 * Applies the product's reflow status to the bottom bar's reader mode; the first flag is true for
 * any status but NO_REFLOW, the second only for AVAILABLE.
 */
package app.pdf.coroutines

import app.reflow.ReflowStatus
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ReflowStatusTask(private val activity: PDFReaderActivity) {
    
    suspend fun execute() {
        val status = activity.reflowRepository().resolveReflowStatus(activity.productId)
        activity.binding.bottomController.applyReaderMode(
            status != ReflowStatus.NO_REFLOW,
            status == ReflowStatus.AVAILABLE
        )
    }
}
