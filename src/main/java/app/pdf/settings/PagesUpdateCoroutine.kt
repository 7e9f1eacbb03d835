package app.pdf.settings

import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings

/** Publishes the pages section of the settings. */
class PagesUpdateCoroutine(private val settings: PdfUserSettings) {

    suspend fun run() {
        // Only the PAGES section is passed to publishSettings.
        PdfUserSettings.publishSettings(settings, SettingsSection.PAGES)
    }
}
