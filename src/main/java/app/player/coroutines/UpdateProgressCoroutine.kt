package app.player.coroutines

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerPlayerBinding

/**
 * Raises the volume through the volume controller and shows the level it returns as the seek-bar
 * fraction of the player view, if the binding exists.
 */
internal suspend fun AudioPlayerActivity.updateProgressCoroutine() {
    val contentFragment = audioPlayerContentFragment
    val volume = volumeController.increaseVolume()
    (contentFragment.audioPlayerFragment.binding as AudioplayerPlayerBinding?)?.controllerView?.setSeekProgressFraction(volume)
}
