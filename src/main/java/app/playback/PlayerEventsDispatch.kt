/*
 * Passes the player and its batched events to each listener held by the holder.
 */
package app.playback

import androidx.media3.common.Player

suspend fun MediaControllerHolder.dispatchPlayerEvents(player: Player, events: Player.Events) {
    for (listener in this.listeners as List<PlaybackEventHandler>) {
        listener.handleEvents(player, events)
    }
}
