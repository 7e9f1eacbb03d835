package app.playback

import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope

/** Hands one batch of player events to every listener of the holder. */
class PlayerEventsDispatch(
    private val holder: MediaControllerHolder,
    private val player: Player,
    private val events: Player.Events,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in holder.listeners.toList()) {
            (listener as PlaybackEventHandler).handleEvents(player, events)
        }
    }
}

/** Tells every listener of the holder whether the player is playing now. */
class IsPlayingDispatch(
    private val holder: MediaControllerHolder,
    private val player: Player,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isPlaying = player.isPlaying
        for (listener in holder.listeners.toList()) {
            (listener as PlaybackEventHandler).handlePlayingChanged(isPlaying)
        }
    }
}

/** Hands the new media metadata to every listener of the holder. */
class MetadataDispatch(
    private val holder: MediaControllerHolder,
    private val metadata: MediaMetadata,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in holder.listeners.toList()) {
            (listener as PlaybackEventHandler).onMediaMetadataChanged(metadata)
        }
    }
}
