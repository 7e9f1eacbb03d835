package app.startup3

import app.task3.BaseTask

/**
 * Processes a task and then reloads the scheduler's tasks.
 */
class UpdateSyncTask(
    private val updater: PeriodicTaskScheduler,
    private val request: BaseTask,
) {
    /** Processes the task, then reloads the tasks. */
    suspend fun run() {
        // loadTasks runs strictly after processTask completes, never concurrently with it.
        updater.processTask(request)
        updater.loadTasks(false)
    }
}
