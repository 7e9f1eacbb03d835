package app.player.coroutines

import app.log.AppLog
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerPlayerBinding

/**
 * Logs a volume change, then shows the controller's current volume as the seek-bar fraction of the
 * player view; nothing is shown when the binding is null.
 */
internal suspend fun AudioPlayerActivity.changeVolumeCoroutine() {
    AppLog.logInfo("Volume changed.")
    val volume = volumeController.getVolume()
    (audioPlayerContentFragment.audioPlayerFragment.binding as AudioplayerPlayerBinding?)?.controllerView?.setSeekProgressFraction(volume)
}
