package app.storage2

import app.task3.BaseTask
import app.task3.RunTaskLambda
import org.slf4j.helpers.h_2

/**
 * Runs a single task on behalf of its TaskHandler.
 */
class TaskRunJob(
    private val task: BaseTask,
    private val handler: TaskHandler,
) {

    suspend fun run() {
        h_2.H0(task.mutex, null, RunTaskLambda(handler, task))
    }
}
