/*
 * Asks the player fragment to set its volume to zero.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

suspend fun fadeVolumeOut(fragment: AudioPlayerFragment) {
    fragment.adjustVolume(0.0f)
}
