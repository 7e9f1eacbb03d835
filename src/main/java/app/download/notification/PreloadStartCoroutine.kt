/*
 * Shows the queued-state notification for this download through the notifier's context.
 */
package app.download.notification

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData

suspend fun PreloadStartCoroutine(downloadData: DownloadData) {
    DownloadNotifications.showQueued(DownloadNotifications.getNotifier().context, downloadData)
}
