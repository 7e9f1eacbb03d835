/*
 * Handles playback callbacks for the audio player track list. Most events are only logged, while
 * play-state changes update the list's playing and paused markers. handlePlayingChanged reads the
 * fragment's media controller and audiobook again on each call rather than caching them.
 */
package app.player2

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import app.log.AppLog
import app.media.MediaControllerKt
import app.playback.PlaybackEventHandler
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerTrackListFragment

class PlayerEventListener(
    private val fragment:AudioPlayerTrackListFragment
) : PlaybackEventHandler {


    override fun onMediaMetadataChanged(metadata: MediaMetadata) {
        AppLog.logDebug("onMediaMetadataChanged $metadata")
    }

    override fun seekItem(item: MediaItem, position: Long) {
        AppLog.logDebug("onPlaybackPositionChanged item $item position $position")
    }




    override suspend fun handlePlayingChanged(playing: Boolean) {
        AppLog.logDebug("onPlayingChanged $playing")
        // The list shows paused when there is no controller or the controller does not hold this
        // audiobook's loan id; a null result from the chain counts as not matching.
        if(fragment.getMediaController()?.let { MediaControllerKt.hasMediaId(it, fragment.getAudioBook()?.loanId) } != true) {
            fragment.binding?.audioPlayerRecyclerView?.setTrackIsPaused(true)
        } else {
            if(fragment.getMediaController()?.isPlaying==true) {
                // Marks the current item's track number as the playing track; a missing track
                // number passes null.
                fragment.binding?.audioPlayerRecyclerView?.setPlayingTrack(
                    fragment.getMediaController()?.currentMediaItem?.mediaMetadata?.trackNumber?.toString(),
                )
                fragment.binding?.audioPlayerRecyclerView?.setTrackIsPaused(false)
            } else {
                fragment.binding?.audioPlayerRecyclerView?.setTrackIsPaused(true)
            }
        }
    }

    override suspend fun handleEvents(player: Player, events: Player.Events) {
        AppLog.logDebug("onEvents $events")
    }

}
