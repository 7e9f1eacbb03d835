/*
 * Progress logs go to Sentry only when both the general Sentry setting and the progress-log
 * setting in Firebase Remote Config parse to ON.
 */
package progress.sync

import app.logging.LogLevelParser
import app.logging.LogSwitch
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object ProgressLogsEnabled : Function0<Boolean> {

  override fun invoke(): Boolean {
    val remoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()
    val sentryEnabled = remoteConfig?.let { LogLevelParser.parse(it.getString("sentry_setting")) == LogSwitch.ON } ?: true
    // Without a remote config instance, the first check defaults to true but the second to false,
    // so the result is false.
    return sentryEnabled && remoteConfig?.let { LogLevelParser.parse(it.getString("sentry_progess_logs_setting")) == LogSwitch.ON } ?: false
  }

}
