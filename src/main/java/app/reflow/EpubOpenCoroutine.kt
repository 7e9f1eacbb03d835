/*
 * Switches a book to the ePub reader and returns whether it was launched. It stores a Book-typed
 * copy of the progress and starts the callback on Main while a local ePub copy is ensured. Once
 * the callback succeeds, it looks up the product. A finished download gives an EpubIntents intent,
 * and anything else gives an AudioPlayerIntentFactory intent. The launch then runs on Main without
 * cancellation.
 */
package app.reflow

import androidx.appcompat.app.AppCompatActivity
import app.product2.PrintMediaPreloadData
import app.reader4.EpubIntents
import app.covers.CoverRequestFactory
import app.dispatch2.MyLoansRepository
import app.ui.switchmap.PdfReflowAnalytics
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import sysavik.AudioPlayerIntentFactory
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.openEpub(
    progressHolder: Ref.ObjectRef<Progress?>,
    repository: ReflowRepository,
    title: String,
    bookId: String,
    activity: AppCompatActivity,
    callback: suspend () -> Boolean,
    progress: Progress?,
): Boolean {
    // The holder is read back when the ePub intent is built; a null progress leaves its element
    // null.
    progressHolder.element = progress?.copyWithNewSelleVex(ProductShort_OLD.SelleVex.Book)
    // This starts before ensureLocalCopy so the two run at once; the result is awaited only after
    // the copy call returns.
    val loaded = async(Dispatchers.Main) { callback() }
    val media: PrintMedia? =
        repository.ensureLocalCopy(ProductShort_OLD.SelleVex.Book, title, ReadableType.EPUB) as? PrintMedia
    // A false callback result ends the switch with false before any product lookup or launch.
    if (!loaded.await()) return false

    val myLoans: MyLoansRepository = repository.localStore as MyLoansRepository

    // A missing product also returns false and launches nothing.
    val product = myLoans.fetchProductForId(bookId) ?: return false
    // Only a media whose status is FINISHED opens directly; a null or unfinished media takes the
    // preload path with title and product.
    val intent =
        if (media != null && media.downloadStatus == DownloadStatus.FINISHED) {
            val coverRequest = CoverRequestFactory.createCoverRequest(product, false)
            EpubIntents.createIntent(
                activity,
                media,
                coverRequest,
                progressHolder.element,
                true,
            )
        } else {
            AudioPlayerIntentFactory.createSysaVikIntent(
                activity,
                PrintMediaPreloadData(title, product, ReadableType.EPUB),
                product,
                true,
            )
        }
    repository.loaded = true
    (repository.cache as PdfReflowAnalytics).reportReaderSwitched(title)
    // NonCancellable lets the launch and finish run to the end even if the scope is cancelled at
    // this point.
    withContext(NonCancellable + Dispatchers.Main) { finishIfOpened(activity, intent, title) }
    return true
}
