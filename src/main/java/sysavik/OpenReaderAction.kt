/*
 * Builds the reader intent for a media item and hands it to LoanReturnCoroutine, which gates the
 * launch behind the geofence check. EPUB media get an intent carrying a cover request and the
 * progress moved to the Book format. PDF media get a PDF reader intent with the media's id, title,
 * author and loan id, but the product's selleVex. The coroutine is launched with NonCancellable on
 * the main dispatcher, so cancelling the activity's lifecycle scope does not stop it.
 */
package sysavik

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import app.covers.CoverRequestFactory
import app.reader4.EpubIntents
import app.toc.PdfReaderIntents
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Invoked as a plain no-argument callback. The activity must be an AppCompatActivity, or the cast
 * before the launch throws.
 */
class OpenReaderAction(private val media: PrintMedia, private val progress: Progress?, private val activity: Activity, private val product: ProductShort_OLD, private val showImmediately: Boolean, private val options: ActivityOptionsCompat?, private val this_sysaVikFragment: SysaVikFragment) : () -> Unit {

    override fun invoke() {
        val intent = when (media.type) {
            ReadableType.EPUB -> {
                // map loan format
                val format = ProductShort_OLD.SelleVex.Book
                // A null progress stays null, and the EPUB intent is then built without progress.
                val progress2 = progress?.copyWithNewSelleVex(format)

                EpubIntents.createIntent(
                    activity,
                    media,
                    CoverRequestFactory.createCoverRequest(product, false),
                    progress2,
                    showImmediately
                )
            }
            ReadableType.PDF -> {
                val productId = media.productId
                val title = media.title
                val author = media.author
                val loanId = media.loanId
                // Taken from the product rather than the media, unlike the other PDF arguments.
                val selleVex = product.selleVex
                PdfReaderIntents.createIntent(activity, media, productId, title, author, loanId, selleVex, true, false).also {
                    // CLEAR_TOP removes any activities above an existing instance of the reader in
                    // the task.
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
        }
        (activity as AppCompatActivity).lifecycleScope.launch(NonCancellable + Dispatchers.Main) {
            // Runs on the main thread because the check may finish the activity or update the
            // fragment.
            LoanReturnCoroutine(activity, intent, media, options, this_sysaVikFragment)
        }
    }
}
