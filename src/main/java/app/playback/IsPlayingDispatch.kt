/*
 * Tells each listener held by the holder whether the player is currently playing.
 */
package app.playback

import androidx.media3.common.Player

suspend fun MediaControllerHolder.dispatchIsPlaying(player: Player) {
    for (listener in this.listeners as List<PlaybackEventHandler>) {
        listener.handlePlayingChanged(player.isPlaying)
    }
}
