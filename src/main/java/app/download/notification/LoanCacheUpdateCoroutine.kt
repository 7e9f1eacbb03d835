/*
 * Records a finished download and picks the notification to show. Audiobook downloads are counted
 * against the group tracked under notificationId, while any other download, or one without a
 * product, clears that entry and shows finished.
 */
package app.download.notification

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData

suspend fun LoanCacheUpdateCoroutine(
    downloadData: DownloadData,
    notificationId: String
) {
    val selleVex = downloadData.product?.getSelleVex()
    if (selleVex != null) {
        when (selleVex) {
            ProductShort_OLD.SelleVex.Audiobook -> {
                // Without a tracking entry, the audiobook branch posts nothing and still returns
                // before the generic finish below.
                val download = DownloadNotifications.downloads.get(notificationId) as NotifyDownloadData?
                if (download != null) {
                    download.queuedDownloads.remove(downloadData.downloadable.id)
                    download.finishedDownloads.add(downloadData.downloadable.id)
                    val finished = download.finishedDownloads.size
                    // Total is recomputed from both lists: for three parts with the second just
                    // done, finished is 2 and queued is 1, so this calls showInProgress(2, 3).
                    val total = finished + download.queuedDownloads.size
                    // Audiobook parts are tracked together; the notification finishes once every part is done.
                    if (finished == total) {
                        DownloadNotifications.downloads.remove(notificationId)
                        DownloadNotifications.showFinished(DownloadNotifications.getNotifier().context, downloadData)
                    } else {
                        DownloadNotifications.showInProgress(DownloadNotifications.getNotifier().context, downloadData, finished, total)
                    }
                }
                return
            }
            else -> {}
        }
    }
    DownloadNotifications.downloads.remove(notificationId)
    DownloadNotifications.showFinished(DownloadNotifications.getNotifier().context, downloadData)
}
