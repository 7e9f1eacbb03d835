/*
 * Returns true when kind 0's web queue and running web list are empty, or, for any other kind, the
 * local ones.
 */
package app.storage2

class QueueEmptyCheck(
    private val kind: Int,
    private val owner: TaskHandler,
) : () -> Boolean {

    override fun invoke(): Boolean = when (kind) {
        0 -> owner.webQueue.isEmpty() && owner.runningWebTasks.isEmpty()
        else -> owner.localQueue.isEmpty() && owner.runningTasks.isEmpty()
    }
}
