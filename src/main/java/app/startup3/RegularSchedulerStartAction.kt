/*
 * Persists the given StartUpManager's execution times when run.
 */
package app.startup3

class RegularSchedulerStartAction(private val scheduler: StartUpManager) {

    fun run() {
        scheduler.persistExecutionTimes()
    }
}
