/*
 * Logs success under the task's name, then tells the handler the task finished, calls
 * notifySuccess and clears the task's handler.
 */
package app.task3

import app.log.AppLog
import app.storage2.TaskHandler

class NotifySuccessOnMainThread(private val mListener: TaskHandler, private val task: BaseTask) {
    
    suspend fun run() {
        val tag = task.name
        AppLog.logInfoWithTag(tag, "successful; on main-thread")
        mListener.onTaskFinished(task)
        task.notifySuccess()
        task.currentHandler = null
    }
}
