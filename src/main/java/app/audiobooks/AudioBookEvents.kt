package app.audiobooks

import androidx.media3.common.MediaMetadata
import app.download.DownloadStatusUpdateMessage
import app.extras.ExtraKeys
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import messages.AudioBookReturnMessage
import messages.TracksDeletedMessage

/** One download status change, as AudioBooksProvider.downloadStatuses emits it. */
data class DownloadStatusFlowItem(
    val downloadable: Downloadable,
    val downloadStatus: DownloadStatus,
    val errorCode: Int?
)

/** The returned loan's book leaves the cache, the media tree and the list. */
suspend fun LoanRemovedHandler(message: AudioBookReturnMessage, provider: AudioBooksProvider) {
    provider.cachedBooks.removeAll { it.audioBook.loanId == message.loanIdToReturn }
    provider.repository.refresh(provider.cachedBooks)
    provider.listUpdates.emit(provider.cachedBooks)
}

/**
 * A track's new status goes into its cached book (updateTrack passes it on as a track update). The status is not
 * emitted on downloadStatuses: PlaybackService's collector of that flow (PlaybackFlowCollector mode 1) reads its
 * values as removed loan ids.
 */
suspend fun DownloadStatusHandler(message: DownloadStatusUpdateMessage, provider: AudioBooksProvider) {
    (message.downloadable as? Track)?.let { provider.updateTrack(provider.cachedBooks, it) }
}

/** Each deleted track is updated in its cached book. */
fun TracksDeletedHandler(message: TracksDeletedMessage, provider: AudioBooksProvider) {
    for (track in message.tracks) {
        if (track is Track) provider.updateTrack(provider.cachedBooks, track)
    }
}

/** The file id the track's media item carries in its extras. */
fun MediaMetadata.getTrackFileId(): String? = extras?.getString(ExtraKeys.FILE_ID_EXTRA)

/** The item stays playable as it was built; a missing flag counts as playable. */
fun MediaMetadata.resolveIsPlayable(): Boolean = isPlayable ?: true
