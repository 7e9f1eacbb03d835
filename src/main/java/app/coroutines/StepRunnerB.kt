/*
 * A single suspending step that just calls cancel on its SleepMonitor.
 */
package app.coroutines

internal class StepRunnerB(
   private val session: SleepMonitor
) {
   suspend fun run() {
      session.cancel()
   }
}
