package app.audioplayer

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the progress in seconds of [audioBook] up to [track].
 */
class TrackProgressSecAltTask(
    private val audioBook: AudioBook,
    private val track: Track
) : suspend (CoroutineScope) -> Long {
    /**
     * Keyed by fileId like TrackProgressSecTask; adding the in-track position gives the whole-book
     * position.
     */
    override suspend fun invoke(scope: CoroutineScope): Long = audioBook.getProgressInSecUntilTrack(track.fileId)
}
