/*
 * Asks the player fragment to sync its playback progress.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

suspend fun loadFragment(fragment: AudioPlayerFragment) {
    fragment.syncProgress()
}
