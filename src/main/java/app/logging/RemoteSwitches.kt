package app.logging

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The remote switch for Instana monitoring, read like the Sentry switch ("sentry_setting"): on
 * only when the last activated value parses to [LogSwitch.ON].
 */
fun FirebaseRemoteConfig.isInstanaSwitchedOn(): Boolean = LogLevelParser.parse(getString("instana_setting")) == LogSwitch.ON
