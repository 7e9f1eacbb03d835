package app.coroutines2

import app.audioplayer.PlaybackAction
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

/**
 * Restarts the current item once more than 2.5 s have played, otherwise goes to the previous item.
 */
internal suspend fun AudioPlayerControllerView.previous() {
    val presenter = this.presenter
    if (presenter.isCurrentAudioBookPlaying()) {
        val mcProvider = presenter.mediaControllerProvider
        // A missing controller counts as position 0, which chooses the previous-item branch.
        val currentPosition = mcProvider.getMediaController()?.currentPosition ?: 0L
        // Strictly greater: at 2501 ms the item restarts, at exactly 2500 ms playback moves back
        // one item.
        if (currentPosition > 2500) mcProvider.getMediaController()?.seekTo(0)
        else mcProvider.getMediaController()?.seekToPreviousMediaItem()
    } else {
        presenter.prepareOtherAudioBook(action = PlaybackAction.PREV)
    }
}
