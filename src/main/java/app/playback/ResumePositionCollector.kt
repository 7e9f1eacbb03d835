/*
 * Stores each resume position and launches positionSyncJob on the holder's scope, passing 0 when
 * the value is null.
 */
package app.playback

import kotlinx.coroutines.launch

class ResumePositionCollector(private val owner: MediaControllerHolder) : suspend (Long?) -> Unit {
    private var position: Long? = null

    override suspend operator fun invoke(value: Long?) {
        position = value
        val pos = position ?: 0L
        owner.scope.launch { positionSyncJob(owner, pos) }
    }
}
