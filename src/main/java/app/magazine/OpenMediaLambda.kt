/*
 * Opens a print media item: once its download has finished, it builds an EPUB or PDF reader intent
 * and opens the cover screen with it, otherwise it hands the media to
 * MagazineCoverLauncher.openIssue. The controller supplies context, product and progress; only the
 * EPUB intent uses progress.
 */
package app.magazine

import android.os.Build
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.covers.CoverRequestFactory
import app.reader4.EpubIntents
import app.result.ApiResult
import app.toc.PdfReaderIntents
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun openMedia(media: ApiResult, controller: MagazineCoverLauncher) {
    // Throws ClassCastException if data is not a PrintMedia.
    val printMedia = media.data as PrintMedia

    if (printMedia.downloadStatus == DownloadStatus.FINISHED) {
        val progress = controller.progress
        // Exhaustive when without else: a new ReadableType value needs a branch here.
        val coverIntent = when (printMedia.type) {
            ReadableType.EPUB -> {
                val coverRequest = CoverRequestFactory.createCoverRequest(controller.productShort, false)
                EpubIntents.createIntent(controller.context, printMedia, coverRequest, progress, false)
            }

            ReadableType.PDF -> PdfReaderIntents.createIntent(
                controller.context,
                printMedia,
                printMedia.productId,
                printMedia.title,
                printMedia.author,
                printMedia.loanId,
                ProductShort_OLD.SelleVex.MagazineIssue,
                true,
                false,
            )
        }

        // Shortcut APIs need API 25; this launch uses its own scope, so openMedia never waits for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            CoroutineScope(Dispatchers.Main).launch { app.shortcuts.ShortcutPublisher(controller.context).updateShortcut(controller.productShort) }
        }

        // NonCancellable lets the cover screen open even if the caller is cancelled.
        withContext(NonCancellable + Dispatchers.Main) {
            OpenCoverCoroutine(controller, coverIntent)()
        }

    } else {
        // Unfinished downloads go through openIssue instead.
        suspendCoroutineUninterceptedOrReturn<Unit> { MagazineCoverLauncher.openIssue(controller, printMedia, it) }
    }
}
