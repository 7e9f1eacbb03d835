package device

import android.os.Build
import app.context.AppContext

/**
 * The kind of device the app runs on, where the reader must behave differently (desktop windows
 * that resize).
 */
object DeviceInfo {

    /** A Chromebook running Android apps (ARC). */
    fun isChromeOS(): Boolean {
        val packageManager = AppContext.requireContext().packageManager
        return packageManager.hasSystemFeature("org.chromium.arc") ||
            packageManager.hasSystemFeature("org.chromium.arc.device_management")
    }

    /** Windows Subsystem for Android. */
    val isWindowsSubsystemAndroid: Boolean
        get() = Build.MODEL.contains("Subsystem for Android")
}
