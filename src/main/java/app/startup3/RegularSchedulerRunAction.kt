/*
 * Restores the given manager's tasks through the companion, passing null.
 */
package app.startup3

class RegularSchedulerRunAction(private val scheduler: StartUpManager) {

    suspend fun run() {
        StartUpManager.restoreTasks(scheduler, null)
    }
}
