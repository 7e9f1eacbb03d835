/*
 * Forwards a track's playback position and duration to the controller view's presenter.
 */
package app.coroutines2

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

suspend fun updateTrackProgress(view: AudioPlayerControllerView, position: Int, duration: Long) {
    val presenter = view.presenter
    presenter.updateTrackProgress(position, duration)
}
