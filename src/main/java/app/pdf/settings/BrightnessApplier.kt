/*
 * Copies the saved brightness onto the window's screen brightness, but only while
 * ConnectivityChecker reports offline.
 */
package app.pdf.settings

import androidx.appcompat.app.AppCompatActivity
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings
import app.epub.FloatProperty
import app.startup2.ConnectivityChecker

/** Applies the saved brightness to the window when offline. */
class BrightnessApplier(private val settings: PdfUserSettings) {

    fun run() {
        if (ConnectivityChecker.isOnline()) return

        val brightness =
            (settings.userProperties.getByRef("brightness") as FloatProperty).value
        val activity = settings.context as AppCompatActivity
        val lp = activity.window.attributes
        // Scales the stored value down by 100, so a stored 60 becomes 0.6.
        lp.screenBrightness = brightness / 100f
        // Assigning the attributes back is what makes the window apply the change.
        activity.window.attributes = lp
    }
}
