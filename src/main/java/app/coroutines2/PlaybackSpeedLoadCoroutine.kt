/*
 * Refreshes the speed label from the presenter's playback speed, passing null when the view has no
 * delegate.
 */
package app.coroutines2

import app.audioplayer.AudioPlayerControllerPresenter
import com.calvano.digital.library.mobile.android.player.view.PlaybackSpeedView

suspend fun loadPlaybackSpeed(speedView: PlaybackSpeedView) {
    speedView.updateSpeedLabel(speedView.delegate?.let { (it as AudioPlayerControllerPresenter).getPlaybackSpeed() })
}
