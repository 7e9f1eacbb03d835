/*
 * Forwards a stored position and millisecond offset to the presenter's track progress update.
 */
package app.audioplayer

class SetPlaybackPositionSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter,
    private val position: Int,
    private val positionMs: Long
) {

    suspend operator fun invoke() {
        presenter.updateTrackProgress(position, positionMs)
    }
}
