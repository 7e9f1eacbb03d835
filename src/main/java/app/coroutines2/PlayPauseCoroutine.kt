/*
 * Toggles playback for the control. When a controller exists but is not playing, it first shows an
 * offline snackbar, which does not stop the steps that follow. It plays or pauses only when
 * metadata is set, this audiobook is current and the player is ready; otherwise it asks the
 * presenter to prepare the audiobook and play when ready.
 */
package app.coroutines2

import androidx.media3.common.Player
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.snackbar.Snackbar
import app.startup2.ConnectivityChecker
import app.context.AppContext
import app.log.AppLog
import app.slider4.SliderClickListener

internal suspend fun AudioPlayerControllerView.playPause() {
    val presenter = this.presenter
    AppLog.logInfo("playOrPaused clicked");

    val mediaController = presenter.mediaControllerProvider.getMediaController()
    if (mediaController != null && !mediaController.isPlaying) {
        // The warning appears only when the context held by AppContext.contextRef is an
        // AudioPlayerActivity.
        AppContext.contextRef?.get()?.let { activity ->
            if (activity is AudioPlayerActivity) {
                activity.binding.audioplayerActivityLayout.let { parentView ->
                    if (!ConnectivityChecker.isOnline()) {
                        Snackbar.make(parentView, R.string.iplayer_offline_message, Snackbar.LENGTH_LONG)
                            .setAction(R.string.dialog_button_ok, SliderClickListener(1))
                            .show()
                    }
                }
            }
        }
    }

    // A missing controller fails the STATE_READY comparison, so a screen with no controller goes
    // to the prepare branch.
    if (
        presenter.currentMediaMetadata != null &&
        presenter.isCurrentAudioBookPlaying() &&
        (presenter.mediaControllerProvider.getMediaController()?.playbackState == Player.STATE_READY)
    ) {
        presenter.mediaControllerProvider.getMediaController()?.let { mediaController ->
            if (mediaController.isPlaying) {
                mediaController.pause()
            } else {
                mediaController.play()
            }
        }
    } else {
        AppLog.logInfo("audioBook=null: " + (presenter.audioBook == null))
        presenter.prepareOtherAudioBook(playWhenReady = true)
    }
}
