/*
 * Runs the fragment's awaitPlayerReady from a suspend function.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

class HiltManagerContinuation(private val fragment: AudioPlayerFragment) {
    suspend fun run() {
        fragment.awaitPlayerReady()
    }
}
