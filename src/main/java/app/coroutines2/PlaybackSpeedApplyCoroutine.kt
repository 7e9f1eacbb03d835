/*
 * Applies a chosen playback speed in three steps. It sets the speed on the media controller when
 * that controller holds the current audiobook, and stores it through the sync repository under the
 * product id. It then refreshes the view's speed label and text while the view is attached.
 */
package app.coroutines2

import android.view.MenuItem
import app.account.SetAudiobookFloatUpdate
import app.account.SyncRepository
import app.audioplayer.AudioPlayerControllerPresenter
import app.media.MediaControllerKt
import com.calvano.digital.library.mobile.android.player.view.PlaybackSpeedView

suspend fun applyPlaybackSpeed(speedView: PlaybackSpeedView, speed: Float, menuItem: MenuItem) {
    // Without a delegate nothing is applied, saved or shown.
    val delegate = speedView.delegate ?: return

    val presenter = delegate as AudioPlayerControllerPresenter

    val mediaControllerProvider = presenter.mediaControllerProvider

    val mediaController = mediaControllerProvider.mediaController

    val audioBook = presenter.audioBook

    // Playback speed changes only when the controller's media id matches this audiobook's loan id,
    // so another loaded item is left untouched.
    if (mediaController != null && MediaControllerKt.hasMediaId(mediaController, audioBook?.loanId)) {
        mediaControllerProvider.mediaController?.setPlaybackSpeed(speed)
    }

    val productId = audioBook?.productId
    if (productId != null) {
        (presenter.repository as SyncRepository).updateStringValue(
            productId,
            SetAudiobookFloatUpdate(speed)
        )
    }

    // The label is updated only while the view is attached; the speed is still stored either way.
    if (speedView.attached) {
        speedView.updateSpeedLabel(speed)
        speedView.setText(menuItem.title)
    }
}
