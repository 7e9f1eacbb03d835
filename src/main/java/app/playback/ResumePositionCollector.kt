package app.playback

import org.chromium.support_lib_boundary.util.b_2

class ResumePositionCollector(private val owner: MediaControllerHolder) : suspend (Long?) -> Unit {
    private var position: Long? = null

    override suspend operator fun invoke(value: Long?) {
        position = value
        // A null value starts the task at position 0, while position keeps the raw null.
        val pos = position ?: 0L
        b_2.Q(
            owner.scope,
            null,
            null,
            { positionSyncJob(owner, pos) },
            3
        )
    }
}
