package progress.sync

import io.sentry.e_2
import io.sentry.k2_2
import kotlin.jvm.internal.i_2
import app.log.AppLog

object ProgressLog {

  /**
   * Evaluated once, on first read. Later remote-config changes are not seen until the process
   * restarts.
   */
  @JvmField
  val sentryEnabled: Lazy<Boolean> = lazy(ProgressLogsEnabled)

  @JvmStatic
  fun logProgress(message: String, data: Map<String, Any>? = null) {
    // The local warning is always written. Only the event below depends on the flag.
    AppLog.reportWarning("logProgressFlow $message $data")
    if (sentryEnabled.value) {
      val transaction = e_2()
      i_2.d(transaction, "R2_PROGRESS", message, data)
      k2_2.a(transaction)
    }
  }
}
