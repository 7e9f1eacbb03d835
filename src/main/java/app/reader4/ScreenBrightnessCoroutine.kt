/*
 * Applies the brightness from the reader settings to the activity window, inside a coroutine in
 * its lifecycle scope.
 */
package app.reader4

import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.launch

/** Updates the current screen brightness from the reader settings. */
internal fun EpubActivity.ScreenBrightnessCoroutine(settings: ReaderSettingsModel) =
    lifecycleScope.launch {
        // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness; otherwise the
        // stored setting is divided by 100.
        val brightness = if (settings.systemBrightness)
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        else settings.brightness / 100
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        // Assigning the attributes back is what makes the window apply the new brightness.
        window.attributes = attributes
    }
