package app.audioplayer

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the duration of track 1, or 0L when the book has no such track.
 */
class FirstTrackDurationTask(
    private val audioBook: AudioBook
) : suspend (CoroutineScope) -> Long {
    /**
     * Track 1 is also what PlaybackUpdateTask shows when no saved progress exists.
     */
    override suspend fun invoke(scope: CoroutineScope): Long =
        audioBook.getTrack(1)?.duration ?: 0L
}
