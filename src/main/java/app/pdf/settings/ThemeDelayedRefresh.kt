package app.pdf.settings

import android.view.View
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings

/**
 * Publishes the theme section of the settings, then posts a follow-up task to [view] after 10 ms.
 */
class ThemeDelayedRefresh(
    private val settings: PdfUserSettings,
    private val view: View
) {

    suspend fun run() {
        PdfUserSettings.publishSettings(settings, SettingsSection.THEME)

        // Runs at least 10 ms after the theme section is published, on the view's thread.
        view.postDelayed({ PdfUserSettings.applyTheme(settings) }, 10L)
    }
}
