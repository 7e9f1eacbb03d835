/*
 * Keeps the cover progress view up while the PDF reader loads, then reports analytics. It polls
 * the activity's documentLoaded flag, hides the view and awaits the activity's load step. For
 * print media, it reports a validated restriction if the intent names one, and a reader-opened
 * event if the product can reflow. Every exit after loading clears the view model's loaded flag.
 */
package app.pdf.coroutines

import app.geofence.ViewHelpers
import app.geofence2.MethodTypeComparator
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.delay

class ReaderLoadLoanAction(private val activity: PDFReaderActivity) {
    suspend fun run() {
        activity.prepareLoading()
        delay(300)
        val binding = activity.binding()
        val lifecycle = activity.lifecycle
        val loadingView = binding.coverProgressContainer
        // The progress container receives the activity's lifecycle and lifecycleScope before it is
        // made visible and shown.
        loadingView.lifecycle = lifecycle
        loadingView.scope = activity.lifecycleScope
        loadingView.visibility = android.view.View.VISIBLE
        app.geofence.ViewHelpers.showContainer(loadingView)
        delay(100)
        // Poll until the document has finished loading.
        while (!activity.documentLoaded) {
            // The flag is checked every 100 ms, and only documentLoaded turning true ends the
            // loop.
            delay(100)
        }
        binding.coverProgressContainer.visibility = android.view.View.GONE
        PDFReaderActivity.awaitLoaded(activity)

        // A null or non-PrintMedia downloadable ends the action here with no analytics, though
        // loaded is still cleared.
        val downloadable = (activity.downloadable() as? PrintMedia) ?: run {
            activity.readerViewModel().loaded = false
            return
        }
        val intent = activity.intent
        val restriction = intent.extras?.getString("restriction")
        if (restriction != null) {
            // Flattens the methods of every restriction, orders them with MethodTypeComparator(0)
            // and drops null types; a null restrictions list yields an empty list.
            val restrictions = downloadable.restrictions?.flatMap { it.methods }?.sortedWith(MethodTypeComparator(0))?.mapNotNull { it.type }
                ?: emptyList()
            // Example: a restriction extra of "WIFI" is reported as ["ip"], and any unknown value
            // as ["other"].
            val task = when (restriction) {
                "LOCATION" -> "geoLocation"
                "WIFI" -> "ip"
                else -> "other"
            }
            val analyticsRepository = activity.analyticsRepository
            val productId = activity.productId()
            val list = listOf(task)
            analyticsRepository.reportProductRestrictionValidated(productId, list, restrictions)
        }
        // No reader-opened event is sent when the current product cannot reflow or when loaded was
        // already true.
        if (!activity.readerViewModel().canReflowCurrent() || activity.readerViewModel().loaded) {
            activity.readerViewModel().loaded = false
            return
        }
        val reflowStatus = activity.readerViewModel().resolveReflowStatus(downloadable.productId)
        val progressRepository = activity.progressRepository
        val progress = progressRepository.getProgressByProductId(downloadable.loanId)
        val analyticsRepository = activity.analyticsRepository
        val loanId = downloadable.loanId
        // Stored progress takes precedence; without it, the format follows the readable type, so
        // EPUB gives ePub.
        val currentFormat = progress?.lastUsedReader ?: when (downloadable.type) {
            ReadableType.EPUB -> ProductShort_OLD.Format.ePub
            ReadableType.PDF -> ProductShort_OLD.Format.PDF
        }
        analyticsRepository.reportReaderOpened(loanId, reflowStatus, currentFormat)
        activity.readerViewModel().loaded = false
    }
}
