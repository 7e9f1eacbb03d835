/*
 * Builds the reader intent for a print medium and opens it through OpenReaderLambda when invoked.
 * As a `() -> Unit`, an instance can be passed wherever a no-argument action is expected. EPUB
 * media get a cover request built from the host's product, plus the optional progress. PDF media
 * are described only by their own fields and always as a Book. Opening happens on the main thread,
 * in a coroutine that cancellation does not stop.
 */
package app.download.model

import app.covers.CoverRequestFactory
import app.reader4.EpubIntents
import app.toc.PdfReaderIntents
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenPrintMedia(
    val media: PrintMedia,
    val host: SysaVikLauncher,
    val progress: Progress?,
) : () -> Unit {
    override fun invoke() {
        // Used as an expression, this `when` has no else branch, so it must cover every
        // ReadableType value.
        val intent = when (media.type) {
            ReadableType.EPUB -> {
                EpubIntents.createIntent(
                    this.host.context,
                    media,
                    CoverRequestFactory.createCoverRequest(this.host.product, false),
                    progress,
                    false
                )
            }

            ReadableType.PDF -> {
                PdfReaderIntents.createIntent(
                    this.host.context,
                    media,
                    media.productId,
                    media.title,
                    media.author,
                    media.loanId,
                    ProductShort_OLD.SelleVex.Book,
                    true,
                    false
                )
            }
        }
        // A fresh scope is made on each call and not kept, so nothing outside can cancel it.
        // NonCancellable also keeps the reader opening if the job is cancelled while switching
        // context.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(NonCancellable + Dispatchers.Main) {
                OpenReaderLambda(host, intent)
            }
        }
    }
}
