package app.login

import app.log.AppLog
import app.task3.BaseTask

/**
 * Run when a coroutine waiting for a task is cancelled (kinds 4 and 5: a library search, the SSO
 * endpoint lookup): the task is cancelled with it, so no late result reaches a dead continuation.
 */
class CallbackLambda(private val target: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(cause: Any?) {
        when (kind) {
            4, 5 -> {
                val task = target as BaseTask
                AppLog.logInfoWithTag(task.name, "Cancelled with its caller: $cause")
                task.cancel(null)
            }
            else -> AppLog.reportMessage("CallbackLambda kind $kind has no action")
        }
    }
}
