/*
 * Refreshes the controller's progress state and hides its download info; it does nothing while the
 * fragment has no binding.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

class ControllerHideCoroutine(val fragment: AudioPlayerFragment) {
    suspend fun run() {
        fragment.binding?.audioPlayerController?.refreshProgressState()
        fragment.binding?.audioPlayerController?.setDownloadInfoVisible(false)
    }
}
