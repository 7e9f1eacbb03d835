package app.analytics

import app.context.AppContext
import kotlinx.coroutines.delay

/**
 * Used for scheduling actions to be executed on a delay.
 * Decrements the idling resource once the action has finished or failed.
 *
 * @property delay The delay to execute action
 * @property action The action to be run when preset delay reaches
 *
 */
internal class DelayedAction(
  private val delay: Long,
  private val action: suspend () -> Unit
) {

  suspend fun run() {
    // The finally also runs if the job is cancelled during the delay, so each started run
    // decrements once.
    try {
      delay(delay)
      action()
    } finally {
      AppContext.idlingResource?.decrement()
    }
  }
}
