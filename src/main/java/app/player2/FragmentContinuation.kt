/*
 * Runs the fragment's progress sync from a suspend function.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

class FragmentContinuation(private val fragment: AudioPlayerFragment) {
    suspend fun run() {

        fragment.syncProgress()
    }
}
