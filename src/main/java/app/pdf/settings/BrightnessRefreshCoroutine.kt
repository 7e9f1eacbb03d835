package app.pdf.settings

import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings

/** Publishes the brightness section of the settings. */
class BrightnessRefreshCoroutine(private val settings: PdfUserSettings) {

    suspend fun run() {
        // Publishes the same BRIGHTNESS section as BrightnessSyncCoroutine.
        PdfUserSettings.publishSettings(settings, SettingsSection.BRIGHTNESS)
    }
}
