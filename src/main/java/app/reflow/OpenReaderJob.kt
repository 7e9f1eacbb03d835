/*
 * Waits on a deferred boolean, then builds an intent to open the item. If a PrintMedia is given,
 * the intent targets PDFReaderActivity and carries the media's fields and file; otherwise it comes
 * from AudioPlayerIntentFactory, built from the product looked up by productId. Before launching,
 * run marks host as loaded, reports the switch to analytics and calls onFinish. It returns false
 * only when the deferred yields false or the product lookup finds nothing.
 */
package app.reflow

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.dispatch2.MyLoansRepository
import app.geofence.AppContextUtils
import app.product2.PrintMediaPreloadData
import app.ui.switchmap.PdfReflowAnalytics
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import sysavik.AudioPlayerIntentFactory

class OpenReaderJob(
    private val scope: kotlinx.coroutines.Deferred<Boolean>,
    private val media: PrintMedia?,
    private val activity: AppCompatActivity,
    private val host: ReflowRepository,
    private val productId: String,
    private val key: String,
    private val onFinish: () -> Unit,
) {

    suspend fun run(): Boolean {
        // When scope yields false, no intent is built and host is left untouched.
        if (!scope.await()) return false

        val intentForReader: Intent
        // A non-null media selects the PDF path; the media object itself is passed as the
        // downloadable extra, and its file is passed as a file URI.
        if (media != null) {
            intentForReader = Intent(activity, PDFReaderActivity::class.java).apply {
                putExtra("EXTRA_PREVIEW", false)
                putExtra("EXTRA_AVAILABLE", true)
                putExtra("EXTRA_ID", media.productId)
                putExtra("EXTRA_DOWNLOADABLE", media)
                putExtra("EXTRA_TITLE", media.title)
                putExtra("EXTRA_AUTHOR", media.author)
                putExtra("EXTRA_LOAN_ID", media.loanId)
                putExtra("EXTRA_LOAN_FORMAT", media.selleVex)
                putExtra("EXTRA_URI", Uri.fromFile(media.file))
            }
        } else {
            val dao = host.localStore as MyLoansRepository
            // A missing product returns false here, so host.loaded stays unset and onFinish is not
            // called.
            val product = dao.fetchProductForId(productId) ?: return false
            val data = PrintMediaPreloadData(key, product, null)
            intentForReader = AudioPlayerIntentFactory.createIntent(activity, data, product, true)
        }

        // These side effects happen before startReader, so they take effect even if the reader
        // fails to start.
        host.loaded = true
        val analytics = host.cache as PdfReflowAnalytics
        analytics.reportReaderSwitched(key)
        onFinish()

        val magazineFormat = ProductShort_OLD.SelleVex.MagazineIssue
        // The activity finishes only when startReader reports success, yet run returns true either
        // way.
        if (AppContextUtils.startReader(activity, intentForReader, key, magazineFormat))
            activity.finish()
        return true
    }
}
