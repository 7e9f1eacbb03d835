/*
 * Copies the player activity's volume into the controller's seek progress fraction. It returns
 * early without a binding or controller, and the cast throws if the activity has another type.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

class PlayerVolumeCoroutine (private val fragment: AudioPlayerFragment)
{
    suspend fun run() {
        val b = fragment.binding?.audioPlayerController ?: return


        val mPlayer: AudioPlayerActivity? = fragment.activity as AudioPlayerActivity?

        // Falls back to 0 when there is no activity or player
        b.setSeekProgressFraction(mPlayer?.volumeController?.getVolume() ?: 0f)
    }


}
