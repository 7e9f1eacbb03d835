/*
 * Copies the hosting activity's volume into the controller view's seek fraction.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

suspend fun updateProgress(fragment: AudioPlayerFragment) {
    val drawableInset = fragment.binding?.controllerView ?: return
    // Without an activity or a volume controller, the fraction falls back to 0.0.
    val volume = (fragment.activity as AudioPlayerActivity?)?.volumeController?.getVolume()
        ?: 0.0f
    drawableInset.setSeekProgressFraction(volume)
}
