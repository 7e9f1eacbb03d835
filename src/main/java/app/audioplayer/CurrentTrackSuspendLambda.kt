/*
 * Looks up the loaded audiobook's track keyed by the progress's majorPosition, yielding null when
 * no book is loaded or none matches.
 */
package app.audioplayer

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.Track

class CurrentTrackSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter,
    private val progress: Progress
) {

    suspend operator fun invoke(): Track? {
        return presenter.audioBook?.getTrack(progress.majorPosition)
    }
}
