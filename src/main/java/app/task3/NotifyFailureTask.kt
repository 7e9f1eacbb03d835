/*
 * Reports a task as finished to its handler, then fails the task with an ApiResult that wraps the
 * given exception.
 */
package app.task3

import app.storage2.TaskHandler
import app.result.ApiResult

internal class NotifyFailureTask(
    private val kind: TaskHandler,
    private val ctx: BaseTask,
    private val error: Exception
) {
    suspend operator fun invoke() {
        kind.onTaskFinished(ctx)
        ctx.fail(ApiResult(error, null, null, null, null, 30))
    }
}
