/*
 * Emits the media controller's position every half second while it plays.
 */
package app.playback

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits the controller's current position every 500 ms while it is playing. */
suspend fun FlowCollector<Long?>.pollPosition(
    holder: MediaControllerHolder,
) {
    val mediaControllerHolder: MediaControllerHolder = holder
    val flowCollector: FlowCollector<Long?> = this
    while (true) {
        // The loop ends for good once playback stops or the controller is null, and emission
        // doesn't resume when playback restarts.
        if (!(mediaControllerHolder.mediaController?.isPlaying ?: false)) {
            break
        }
        flowCollector.emit(mediaControllerHolder.mediaController?.getCurrentPosition())
        delay(timeMillis = 500L)
    }
}
