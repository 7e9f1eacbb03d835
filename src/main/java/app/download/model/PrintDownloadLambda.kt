/*
 * Handles a chosen print media item. A finished download runs PrintProgressLambda with the
 * product's progress, and any other status hands the media to SysaVikLauncher.openCover.
 */
package app.download.model

import app.geofence.AppContextUtils
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus

internal suspend fun PrintDownloadLambda(media: PrintMedia, progressRepo: SysaVikLauncher) {
    if (media.downloadStatus == DownloadStatus.FINISHED) {
        AppContextUtils.runWithProgress(progressRepo.context, progressRepo.product.id) { progress -> PrintProgressLambda(progress, progressRepo, media) }
    } else {
        // openCover gets the raw continuation and may suspend or return a result directly.
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { SysaVikLauncher.openCover(progressRepo, media, it) }
    }
}
