/*
 * Reacts to a media3 Player: its batched events, changes in play state, new metadata, and requests
 * to seek a given media item to a position.
 */
package app.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player

/**
 * Handler for player events. handleEvents and handlePlayingChanged suspend.
 */
interface PlaybackEventHandler {
    suspend fun handleEvents(player: Player, events: Player.Events)

    suspend fun handlePlayingChanged(isPlaying: Boolean)

    fun onMediaMetadataChanged(mediaMetadata: MediaMetadata)

    fun seekItem(item: MediaItem, position: Long)
}
