/*
 * Registers the fragment's listener on its media controller provider, then calls updateNowPlaying
 * on the fragment, in that order.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerTrackListFragment

class TrackListMediaBinder(private val fragment : AudioPlayerTrackListFragment){
    suspend operator fun invoke(){
        fragment.mediaControllerProvider.addListener(fragment.listener)
        fragment.updateNowPlaying()
    }
}
