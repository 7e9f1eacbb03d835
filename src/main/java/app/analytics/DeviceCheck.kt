package app.analytics

import android.os.Build
import app.context.AppContext
import java.util.Locale

/**
 * Checks whether the app runs on ChromeOS (ARC) or on Microsoft's subsystem for Android.
 */
enum class DeviceCheck : () -> Boolean {
  ARC_CHECK {
    // Returns true only if the package manager reports the ARC device management feature.
    override fun invoke(): Boolean {
      return AppContext.appContext.packageManager.hasSystemFeature("org.chromium.arc.device_management")
    }
  },
  MICROSOFT_CHECK {
    // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
    override fun invoke(): Boolean {
      return Build.MANUFACTURER.uppercase(Locale.ROOT).contains("MICROSOFT") &&
        Build.MODEL.uppercase(Locale.ROOT).contains("SUBSYSTEM FOR ANDROID")
    }
  }
}
