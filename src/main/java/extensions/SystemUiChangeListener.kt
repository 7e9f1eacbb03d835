package extensions

import android.view.View

/**
 * Tells the callback whether the system bars are shown each time the system UI visibility
 * changes (before Android 11).
 */
@Suppress("DEPRECATION")
class SystemUiChangeListener(private val callback: (Any?) -> Unit) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        callback(visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0)
    }
}
