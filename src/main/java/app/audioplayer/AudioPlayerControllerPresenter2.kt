/*
 * Bridges playback callbacks to AudioPlayerControllerPresenter and the player view, which it casts
 * to AudioPlayerControllerView for drawing. Apart from handleEvents, each handler first asks the
 * presenter whether the current audiobook is the one playing, and does less or nothing when it is
 * not. Time figures combine the presenter's audioBook, the track found through the metadata's
 * track number, and a position within that track.
 */
package app.audioplayer

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import app.log.AppLog
import app.playback.PlaybackEventHandler
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

class AudioPlayerControllerPresenter2(
    val playerPresenter: AudioPlayerControllerPresenter,
    val view: PlayerView
) : PlaybackEventHandler {

    /**
     * Updates the playing state in both cases, but refreshes the audiobook and control alpha only
     * for the playing book, refreshing before the state update.
     */
    override suspend fun handlePlayingChanged(isPlaying: Boolean) {

        AppLog.logInfo("onPlaybackStateChanged; state=$isPlaying samebook=${playerPresenter.isCurrentAudioBookPlaying()}")

        val samebook = playerPresenter.isCurrentAudioBookPlaying()

        // refresh controls
        when {

            samebook.not() -> {
                playerPresenter.updatePlayingState()
                return
            }

            else -> {
                playerPresenter.refreshAudioBook()
                playerPresenter.updatePlayingState()
                playerPresenter.updateControlsAlpha()
            }
        }
    }

    override suspend fun handleEvents(player: Player, events: Player.Events) {
        AppLog.logInfo("onEvents; events=$events")
        AppLog.logDebug("onEvents $events")

        // Every event batch triggers a refresh, whichever book is playing.
        playerPresenter.refreshAudioBook()
    }

    override fun seekItem(item: MediaItem, position: Long) {
        val tag = "AudioPlayerControllerPresenter"
        AppLog.logDebugWithTag(tag, "onPlaybackPositionChanged mediaItem $item position $position")
        val samebook = playerPresenter.isCurrentAudioBookPlaying()

        if (!samebook) {
            return
        }

        // sync playerView playing state with MediaController
        val controller = playerPresenter.mediaControllerProvider.mediaController
        // A missing controller counts as a mismatch, so the playing state is re-read whenever the
        // controller is null or disagrees with the view.
        val sameController = controller != null && (view as AudioPlayerControllerView).playing == controller.isPlaying

        if (!sameController) {
            playerPresenter.updatePlayingState()
        }

        val metadata = playerPresenter.currentMediaMetadata ?: return
        // While the user drags the progress slider the time display is left alone, so it does not
        // fight the drag.
        val isDraggingSlider: Boolean = view.userIsProgressDragging
        if (! isDraggingSlider) {

            val index = metadata.trackNumber

            if (index != null) {

                val duration = playerPresenter.audioBook?.getTrack(index)?.duration

                val trackDuration = duration ?: 0

                AppLog.logDebug("Track position ($position)s Track duration ($trackDuration")

                // Whole-book position is the progress before this track plus the position within
                // it, e.g. 600 before and 30 within gives 630; with no book it is the in-track
                // position alone.
                val totalPosition =
                    (playerPresenter.audioBook?.let { it.getProgressInSecUntilTrack(it.getTrack(index)?.fileId ?: "") }
                        ?: 0) + position

                val totalDuration = playerPresenter.audioBook?.durationInSec ?: 0

                (view as AudioPlayerControllerView).updateTimeDisplay(
                    position,
                    duration ?: 0L,
                    totalPosition,
                    totalDuration
                )
            }
        }
    }

    /**
     * Redraws the track counter and times for the new track, taking the position from the
     * presenter rather than the event; nothing happens unless the current book is playing and both
     * the track number and its track resolve.
     */
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        val sameBook = playerPresenter.isCurrentAudioBookPlaying()
        if (!sameBook) {
            return
        }
        val book = playerPresenter.audioBook
        if (book != null) {
            val trackId = mediaMetadata.trackNumber

            if (trackId != null) {
                val track = book.getTrack(trackId)

                if (track != null) {
                    val trackNumber = track.trackNumber
                    val bookTrackCount: Int = book.trackCount

                    val trackDuration = track.duration

                    with(view as AudioPlayerControllerView) {
                        setTrackCountText(trackNumber, bookTrackCount)
                        val positionInSec = playerPresenter.currentPositionInSec
                        updateTimeDisplay(positionInSec, track.duration, book.getProgressInSecUntilTrack(track.fileId)
                            .plus(positionInSec), book.durationInSec)
                    }
                }
            }
        }
    }

}
