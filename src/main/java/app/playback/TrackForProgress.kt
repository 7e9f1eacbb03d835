/*
 * Resolves the track that a saved progress points to by passing its major position to the book's
 * getTrack; the result may be null.
 */
package app.playback

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track

@Suppress("MemberVisibilityCanBePrivate")
class TrackForProgress(
    val book: AudioBook,
    val progress: Progress,
) {
    operator fun invoke(): Track? = book.getTrack(
        progress.majorPosition
    )
}
