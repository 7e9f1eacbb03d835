/*
 * Runs one task through RunTaskLambda while holding that task's mutex, so runs of the same task
 * never overlap.
 */
package app.storage2

import kotlinx.coroutines.sync.withLock

import app.task3.BaseTask
import app.task3.RunTaskLambda

class TaskRunJob(
    private val task: BaseTask,
    private val handler: TaskHandler,
) {

    suspend fun run() {
        task.mutex.withLock(null) { RunTaskLambda(handler, task)() }
    }
}
