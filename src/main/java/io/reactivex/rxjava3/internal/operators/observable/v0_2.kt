package io.reactivex.rxjava3.internal.operators.observable

import android.os.Build
import app.context.AppContext

/**
 * The app's User-Agent helper that the shrinker moved into this library-named class.
 */
object v0_2 {

    /**
     * The User-Agent the app sends with its web calls: the app's package and version, then the
     * Android release and the device model, e.g. "com.example.app/1.2.3 (Android 14; Pixel 8)".
     */
    @JvmStatic
    fun userAgent(): String {
        val context = AppContext.requireContext()
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "0"
        return "${context.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
