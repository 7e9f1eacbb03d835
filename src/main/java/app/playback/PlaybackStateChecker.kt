/*
 * Returns true only when the holder has a media controller and that controller reports it is
 * playing.
 */
package app.playback

class PlaybackStateChecker(private val owner: MediaControllerHolder) : suspend (Long) -> Boolean {
    override suspend operator fun invoke(timeoutMillis: Long): Boolean {
        val controller = owner.getMediaController()
        return controller != null && controller.isPlaying
    }
}
