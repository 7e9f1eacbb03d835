package app.analytics

import app.context.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Cancel given job reference that was scheduled to be run and reschedule with present action
 *
 * @property coroutineScope The scope to be used to schedule and interact with coroutines
 * @property jobHolder Holds the currently scheduled job
 * @property delay The delay to execute action
 * @property action The action to be run when preset delay reaches
 *
 */
internal class ScheduleAction(
  private val coroutineScope: CoroutineScope,
  private val jobHolder: TimedCallback,
  private val delay: Long,
  private val action: suspend () -> Unit
) {

  /** Schedule the given lambda to be run when [delay] is reached */
  fun schedule() {
    // Cancel the pending one
    jobHolder.job?.cancel()
    // Schedule the new action
    AppContext.idlingResource?.increment()
    // The increment comes before launch. A replaced job, started or not (ATOMIC start), still
    // decrements in DelayedAction's finally. Only the most recently scheduled action survives
    // repeated calls within the delay.
    jobHolder.job = coroutineScope.launch(start = CoroutineStart.ATOMIC) { DelayedAction(delay, action).run() }
  }
}
