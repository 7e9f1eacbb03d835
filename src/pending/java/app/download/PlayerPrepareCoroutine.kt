/*
 * Loads one URI into the holder's ExoPlayer as its only media item and prepares the player.
 */
package app.download

import android.net.Uri
import androidx.media3.common.MediaItem

class PlayerPrepareCoroutine(
    private val owner: AudioPlayerHolder,
    private val uri: Uri,
) {
    suspend fun prepare(): Any? {
        val player = owner.exoPlayer
        // Returns null when there is no player, and otherwise returns the prepared player.
        return if (player != null) {
            player.setMediaItem(MediaItem.Builder().setUri(uri).build())
            player.prepare()
            player
        } else null
    }
}
