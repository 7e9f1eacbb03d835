package app.audioplayer

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the progress in seconds of [audioBook] up to [track].
 */
class TrackProgressSecTask(
    private val audioBook: AudioBook,
    private val track: Track
) : suspend (CoroutineScope) -> Long {
    /**
     * Keyed by the track's fileId, not its trackNumber; the result is whole-book seconds before
     * that track.
     */
    override suspend fun invoke(scope: CoroutineScope): Long = audioBook.getProgressInSecUntilTrack(track.fileId)
}
