/*
 * Shows the in-progress notification, with the pair's first and second values in the positions
 * used elsewhere for finished and total.
 */
package app.download.notification

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData

suspend fun PreloadRangeCoroutine(
    downloadData: DownloadData,
    range: Pair<Int, Int>
) {
    DownloadNotifications.showInProgress(
        DownloadNotifications.getNotifier().context,
        downloadData,
        range.component1(),
        range.component2()
    )
}
