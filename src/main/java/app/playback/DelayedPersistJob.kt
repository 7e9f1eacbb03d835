package app.playback

import kotlinx.coroutines.CoroutineScope

/**
 * The one-off save of the playback position when playback pauses (immediate: the position is also
 * sent to the server) or jumps (saved locally only).
 */
class DelayedPersistJob(
    private val owner: ExtendedEventListener,
    private val immediate: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PersistLauncher(owner, immediate)()
    }
}
