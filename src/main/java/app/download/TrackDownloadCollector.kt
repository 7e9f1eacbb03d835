/*
 * Queues the downloadable tracks of one audiobook on the download service, in an order that starts
 * from the last played track. The code first builds the ordered track list, then keeps only tracks
 * whose download status allows another attempt. It wraps each remaining track together with the
 * product and the player detail. Finally it starts one download for each wrapped track, in that
 * order.
 */
package app.download

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook

class TrackDownloadCollector(
    private val book: AudioBook,
    private val resume: Boolean,
    private val product: com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD,
    private val detail: com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail,
    private val service: com.calvano.digital.library.mobile.android.services.downloader.DownloadService,
) {
    suspend fun collect() {
        val position = book.getLastPlaybackPosition()
        val ordered = java.util.ArrayList<com.calvano.digital.library.mobile.android.the_kraken.data.Track>()
        val majorPosition = position?.majorPosition

        // When there is no stored position or no major position, every track is taken in
        // sortedTracks order.
        if (position != null && majorPosition != null) {
            val majorInt = majorPosition.toInt()
            val forward = java.util.ArrayList<com.calvano.digital.library.mobile.android.the_kraken.data.Track>()
            for (track in book.sortedTracks) {
                if (track.trackNumber >= majorInt) forward.add(track)
            }
            ordered.addAll(forward)
            // With resume set, the tracks before the position are added after the rest. For tracks
            // 1 to 5 and position 3 the order is 3, 4, 5, 1, 2; without resume it is only 3, 4, 5.
            if (resume) {
                val backward = java.util.ArrayList<com.calvano.digital.library.mobile.android.the_kraken.data.Track>()
                for (track in book.sortedTracks) {
                    if (track.trackNumber < majorInt) backward.add(track)
                }
                ordered.addAll(backward)
            }
        } else {
            ordered.addAll(book.sortedTracks)
        }

        val pending = java.util.ArrayList<com.calvano.digital.library.mobile.android.the_kraken.data.Track>()
        for (track in ordered) {
            // Only untouched, canceled or failed tracks are queued, so a track in any other status
            // is not started again.
            val downloadable =
                track.downloadStatus == com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus.UNTOUCHED ||
                    track.downloadStatus == com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus.CANCELED ||
                    track.downloadStatus == com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus.FAILED
            if (downloadable) pending.add(track)
        }

        val downloadData =
            java.util.ArrayList<com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData>(
                pending.size,
            )
        for (track in pending) {
            downloadData.add(
                com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData(
                    track,
                    product,
                    detail,
                ),
            )
        }

        // Downloads are started one at a time in list order, and the service receives them in that
        // order.
        for (data in downloadData) {
            service.startDownload(data)
        }
    }
}
