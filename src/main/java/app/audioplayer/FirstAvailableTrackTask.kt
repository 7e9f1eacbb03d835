/*
 * Runs the book's first-available-track lookup as a suspending function of a scope it ignores; the
 * result can be null.
 */
package app.audioplayer

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlinx.coroutines.CoroutineScope

class FirstAvailableTrackTask(
    private val audioBook: AudioBook
) : suspend (CoroutineScope) -> Track? {
    override suspend fun invoke(scope: CoroutineScope): Track? = audioBook.getFirstAvailableTrack()
}
