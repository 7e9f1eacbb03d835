package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

/**
 * Runs the repository's reflowable check for the current product; the
 * result is not used.
 */
class ActivityFlagChecker(private val activity: PDFReaderActivity) {
    suspend fun check() {
        // Suspends until the repository answers for this product id.
        activity.getReflowRepository().isReflowable(activity.productId)
    }
}
