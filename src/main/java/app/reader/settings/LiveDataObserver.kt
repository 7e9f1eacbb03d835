package app.reader.settings

import androidx.appcompat.app.AppCompatActivity
import app.epub.FloatProperty
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings

/**
 * Runs once [settings] are saved: with [kind] 6 (brightness) the window takes the stored
 * brightness, whose 0–100 value maps onto the window's 0–1 scale; other kinds leave the window as
 * it is.
 */
internal class LiveDataObserver(private val settings: UserSettings, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 6 || !settings.hasUserProperties()) return
        val brightness = settings.userProperties.getByRef("brightness") as? FloatProperty ?: return
        val activity = settings.context as? AppCompatActivity ?: return
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = brightness.value / 100
        activity.window.attributes = layoutParams
    }
}
