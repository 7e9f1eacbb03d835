/*
 * Shows the failed-state notification for this download, passing the notifier's context to
 * showFailed.
 */
package app.download.notification

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData

suspend fun PreloadPauseCoroutine(downloadData: DownloadData) {
    DownloadNotifications.showFailed(DownloadNotifications.getNotifier().context, downloadData)
}
