/*
 * Logs a warning under the task's name and hands the same task back to the handler to launch
 * again.
 */
package app.task3

import app.log.AppLog
import app.storage2.TaskHandler

class RetryOnMainThread(private val mListener: TaskHandler, private val task: BaseTask) {
    
    fun run() {
        val tag = task.name
        AppLog.reportWarningWithTag(tag, "failed; retrying on main-thread")
        mListener.launchTask(task)
    }

}
