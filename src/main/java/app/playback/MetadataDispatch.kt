/*
 * Forwards changed media metadata to each listener held by the holder, in list order.
 */
package app.playback

import androidx.media3.common.MediaMetadata

suspend fun MediaControllerHolder.dispatchMetadata(metadata: MediaMetadata) {
    for (listener in this.listeners as List<PlaybackEventHandler>) {
        listener.onMediaMetadataChanged(metadata)
    }
}
