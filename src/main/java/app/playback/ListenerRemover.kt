/*
 * Detaches the sleep monitor's listener from the player, then cancels the monitor itself.
 */
package app.playback

class ListenerRemover(
    private val player: ExtendedExoPlayerImpl
) {
    suspend operator fun invoke() {
        player.sleepMonitor?.listener?.let {
            player.removeListener(it)
        }

        player.sleepMonitor?.cancel()
    }
}
