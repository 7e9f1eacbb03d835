/*
 * Writes each progress-flow message to the app log and, when the remote settings allow, also sends
 * it as a Sentry event with logger R2_PROGRESS and the data as extras.
 */
package progress.sync

import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.protocol.Message
import app.log.AppLog

object ProgressLog {

  /**
   * Evaluated once, on first use, so later remote config changes are not seen for the rest of the
   * process.
   */
  @JvmField
  val sentryEnabled: Lazy<Boolean> = lazy(ProgressLogsEnabled)

  @JvmStatic
  fun logProgress(message: String, data: Map<String, Any>? = null) {
    AppLog.reportWarning("logProgressFlow $message $data")
    if (sentryEnabled.value) {
      val transaction = SentryEvent()
      transaction.logger = "R2_PROGRESS"
      transaction.message = Message().also { it.message = message }
      data?.forEach { (key, value) -> transaction.setExtra(key, value) }
      Sentry.captureEvent(transaction)
    }
  }
}
