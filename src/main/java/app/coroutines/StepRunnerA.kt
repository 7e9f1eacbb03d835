/*
 * Running this step only calls cancel on the given SleepMonitor.
 */
package app.coroutines

internal class StepRunnerA(
   private val session: SleepMonitor
) {
   suspend fun run() {
      session.cancel()
   }
}
