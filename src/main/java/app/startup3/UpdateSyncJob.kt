package app.startup3

import app.task3.BaseTask

/**
 * Processes a task and then reloads the scheduler's tasks.
 */
class UpdateSyncJob(
    private val updater: PeriodicTaskScheduler,
    private val request: BaseTask,
) {
    /** Processes the task, then reloads the tasks. */
    suspend fun run() {
        // Reload starts only after processTask has returned, including any suspension.
        updater.processTask(request)
        updater.loadTasks(false)
    }
}
