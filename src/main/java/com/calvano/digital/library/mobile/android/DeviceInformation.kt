package com.calvano.digital.library.mobile.android

import android.content.Context
import android.os.Build
import android.view.WindowManager

import app.log.AppLog

/**
 * Holds device specific status information
 */
class DeviceInformation
/**
 * Constructor
 *
 * @param context required for reading window manager information
 */
(context: Context) {
    // Note the Build class properties can return null but it's better to return a defaut instead of
    // throwing a null pointer exception.
    val manufacturer: String

    val model: String

    val type: String

    val operatingSystem: String

    val operatingSystemVersion: String

    /**
     * Getter for screen width
     *
     * @return screen width as integer
     */
    var screenWidth: Int = 0

    /**
     * Getter for screen height
     *
     * @return screen height as integer
     */
    var screenHeight: Int = 0

    init {
        var brand: String? = Build.MANUFACTURER
        if (brand == null) {
            brand = "Unknown"
        }

        this.manufacturer = brand

        var modelValue: String? = Build.MODEL
        if (modelValue == null) {
            modelValue = "Unknown"
        }

        this.model = modelValue

        var release: String? = Build.VERSION.RELEASE
        if (release == null) {
            release = "Unknown"
        }

        this.operatingSystemVersion = release

        // These two are always the fixed value "Android", whatever the device reports.
        this.type = "Android"
        this.operatingSystem = "Android"

        // The cast and display lookup sit outside the try, so failures there propagate out of the
        // constructor.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // If reading the size throws, it is reported and any size not yet read stays 0.
        try {
            this.screenWidth = display.width
            this.screenHeight = display.height
        } catch (nse: Exception) {
            AppLog.reportExceptionWithTag("DeviceInformation", nse.message, nse)
        }

    }
}
