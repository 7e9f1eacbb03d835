package app.pdf.settings

import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings

/** Publishes the brightness section of the settings. */
class BrightnessSyncCoroutine(private val settings: PdfUserSettings) {

    suspend fun run() {
        // Launched after the seek bar's value is stored in the brightness property.
        PdfUserSettings.publishSettings(settings, SettingsSection.BRIGHTNESS)
    }
}
