/*
 * Suspending wrapper that runs the given task's executeInBackground when invoked.
 */
package app.task3

class WaitContinuation(private val task: BaseTask) {
    suspend operator fun invoke() = task.executeInBackground()
}
