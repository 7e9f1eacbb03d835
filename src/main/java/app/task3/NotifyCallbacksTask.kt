/*
 * Tells the task handler that a task has finished, then dispatches the task's callbacks in a mode
 * chosen by the ok flag of the task result.
 */
package app.task3

import app.log.AppLog
import app.storage2.TaskHandler

internal class NotifyCallbacksTask(
    private val kind: TaskHandler,
    private val ctx: BaseTask
) {
    suspend operator fun invoke() {
        kind.onTaskFinished(ctx)
        if (ctx.result.ok) {
            AppLog.logInfoWithTag(ctx.name, "Notifying callbacks about success")
            ctx.forEachCallback(ListenerDispatcher(ctx, 3))
        } else {
            AppLog.reportWarningWithTag(ctx.name, "Notifying callbacks about failure")
            ctx.forEachCallback(ListenerDispatcher(ctx, 1))
        }
    }
}
