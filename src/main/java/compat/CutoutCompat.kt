package compat

import android.os.Build
import android.view.WindowManager

/**
 * Lets a full-screen window draw into the display cutout on the short edges (Android 9+).
 */
object CutoutCompat {
    @JvmStatic
    fun apply(params: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
