/*
 * If the presenter reports its audiobook as the one playing, this moves to the next media item
 * through the controller, which does nothing without a controller; otherwise it prepares that
 * audiobook with NEXT.
 */
package app.coroutines2

import app.audioplayer.PlaybackAction
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

internal suspend fun AudioPlayerControllerView.next() {
    val presenter = this.presenter
    if (presenter.isCurrentAudioBookPlaying()) {
        val mediaControllerProvider = presenter.mediaControllerProvider
        mediaControllerProvider.getMediaController()?.seekToNextMediaItem()
    } else {
        presenter.prepareOtherAudioBook(action = PlaybackAction.NEXT)
    }
}
