/*
 * Runs a NotificationState built from the holder inside coroutineScope and returns that block's
 * result.
 */
package app.download

import kotlinx.coroutines.coroutineScope

class PlayerStartCoroutine(
    private val owner: AudioPlayerHolder,
) {
    suspend fun start(): Any? =
        coroutineScope(NotificationState(owner, null))
}
