/*
 * Suspends while the given scheduler reloads its tasks with false.
 */
package app.startup3

class UpdateStepJob(
    private val updater: PeriodicTaskScheduler,
) {
    suspend fun run() {
        updater.loadTasks(false)
    }
}
