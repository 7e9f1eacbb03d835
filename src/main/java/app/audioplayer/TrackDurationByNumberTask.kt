/*
 * Looks up the book's track by the given track's number and returns its duration, or 0L when no
 * track has that number; the scope is unused.
 */
package app.audioplayer

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlinx.coroutines.CoroutineScope

class TrackDurationByNumberTask(
    private val audioBook: AudioBook,
    private val track: Track
) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long =
        audioBook.getTrack(track.trackNumber)?.duration ?: 0L
}
