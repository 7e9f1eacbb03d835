/*
 * Maps a numeric task state to calls on a TaskObserver, and works as a function so it can be
 * applied to each observer. QUEUED and PAUSED make one call each. RUNNING makes four calls:
 * started, result, aborted and finished. Any other value, COMPLETED included, makes four calls:
 * interrupted, completed, aborted and finished.
 */
package app.task3

class ListenerDispatcher(private val task: BaseTask, private val type: Int): (TaskObserver) -> Unit {

    fun dispatch(listener: TaskObserver) {
        when(type) {
            QUEUED -> listener.onTaskQueued(task)

            RUNNING -> {
                listener.onTaskStarted(task)
                listener.onTaskResult(task.result)
                listener.onTaskAborted(task)
                listener.onTaskFinished(task.result)
            }
            PAUSED -> listener.onTaskPaused(task)

            else -> {
                listener.onTaskInterrupted(task)
                listener.onTaskCompleted(task.result)
                listener.onTaskAborted(task)
                listener.onTaskFinished(task.result)
            }
        }
    }
    companion object {
        val QUEUED = 0
        val RUNNING = 1
        val PAUSED = 2
        val COMPLETED = 3
    }

    override fun invoke(p1: TaskObserver) {
        return dispatch(p1)
    }
}
