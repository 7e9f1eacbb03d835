package app.coroutines

import kotlinx.coroutines.CoroutineScope

/**
 * Ends a track sleep timer once its track is over (the player is already paused): the monitor's
 * listener leaves the player and the monitor stops.
 */
class PauseOnTrackChangeTask(
    private val monitor: SleepMonitor,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        monitor.player.removeListener(monitor.listener)
        monitor.cancel()
    }
}
