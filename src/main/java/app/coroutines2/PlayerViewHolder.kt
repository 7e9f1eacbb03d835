package app.coroutines2

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import coroutines.SeekBarDelegate

/**
 * The controller view's seek bar delegate: a drag shows the position under the finger, a release
 * seeks there. Both run once the player screen is resumed.
 */
class PlayerViewHolder(private val view: AudioPlayerControllerView) : SeekBarDelegate {
    override fun onSeekProgressChanged(trackIndex: Int, progressInTrack: Long) {
        view.scope?.launchWhenResumed { view.seek(trackIndex, progressInTrack) }
    }

    override fun seekTo(trackIndex: Int, progressInTrack: Long) {
        view.scope?.launchWhenResumed { view.seekToItem(trackIndex, progressInTrack) }
    }

    override fun seekToTrack(trackIndex: Int, progressInTrack: Long) {
        view.scope?.launchWhenResumed { view.seekToItem(trackIndex, progressInTrack) }
    }
}
