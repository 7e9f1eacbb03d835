/*
 * Reacts when this app's own package has been replaced by turning off playback components through
 * CalvanoDatabaseProvider. Any other action is only logged as a warning and ignored.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sysavik.CalvanoDatabaseProvider
import app.log.AppLog

class UpgradeReceiver : BroadcastReceiver() {

  companion object {
    const val defaultCode = 0
  }

  init {
    AppLog.logDebug("init UpgradeReceiver")
  }

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      // Android delivers this action only to the app that was just updated.
      Intent.ACTION_MY_PACKAGE_REPLACED -> {
        AppLog.logInfoWithTag("UpgradeReceiver", "PlaybackService / MediaButtonReceiver disabled due to an update")
        CalvanoDatabaseProvider.setPlaybackComponentsEnabled(context, false)
      }
      else -> {
        AppLog.reportWarningWithTag("UpgradeReceiver", "UpgradeReceiver received unknown action: ${intent.action}")
        return
      }
    }
  }
}
