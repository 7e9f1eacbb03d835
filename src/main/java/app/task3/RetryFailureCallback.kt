/*
 * Reports a task that has given up: logs it, tells the handler it finished, fails the task with
 * the given status, then clears its handler.
 */
package app.task3

import app.log.AppLog
import app.result.ApiResult
import app.storage2.TaskHandler

class RetryFailureCallback(
    private val task: BaseTask,
    private val callbacks: TaskHandler,
    private val status: ApiResult
) {
    suspend operator fun invoke(){
        AppLog.reportMessageWithTag(task.name, "Failed and reached MAX_TRIES or shouldn't try again; alarming callbacks on main-thread") //reports it to appslog
        callbacks.onTaskFinished(task)
        task.fail(status)
        task.currentHandler = null //reset the handler
    }
}
