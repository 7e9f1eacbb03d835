package extensions

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.annotation.RequiresApi

/**
 * Tells the callback whether the system bars are shown each time the window insets change
 * (Android 11+).
 */
@RequiresApi(Build.VERSION_CODES.R)
class InsetsChangeListener(private val callback: (Any?) -> Unit, private val kind: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        callback(insets.isVisible(WindowInsets.Type.systemBars()))
        return view.onApplyWindowInsets(insets)
    }
}
