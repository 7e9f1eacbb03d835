/*
 * Releases the holder's ExoPlayer if there is one; with no player it does nothing.
 */
package app.download

class PlayerReleaseCoroutine(
    private val owner: AudioPlayerHolder,
) {
    suspend fun release() {
        owner.exoPlayer?.release()
    }
}
