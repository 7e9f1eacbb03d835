package progress.sync

import app.logging.LogSwitch

object ProgressLogsEnabled : Function0<Boolean> {

  override fun invoke(): Boolean {
    val remoteConfig = com.google.firebase.remoteconfig.b_2.d()
    // With no remote config the global switch defaults to true and the progress switch to false,
    // so the result is false.
    val sentryEnabled = remoteConfig?.let { LogSwitch.parse(it.h.d("sentry_setting")) == LogSwitch.ON } ?: true
    return sentryEnabled && remoteConfig?.let { LogSwitch.parse(it.h.d("sentry_progess_logs_setting")) == LogSwitch.ON } ?: false
  }

}
