/*
 * Reacts to theme selection: when a theme becomes checked, it stores that theme's index in holder
 * and launches ThemeDelayedRefresh in the settings scope to publish and apply it.
 */
package app.pdf.settings

import android.view.View
import app.epub.AppearanceSettings
import app.navigation3.CheckState
import app.navigation3.ReaderTheme
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings
import kotlinx.coroutines.launch

/** Stores the index of a checked reader theme and publishes the theme settings. */
class ThemeChangeHandler(
    private val holder: AppearanceSettings,
    private val settings: PdfUserSettings,
    private val view: View
) : (View, CheckState, ReaderTheme) -> Unit {

    override fun invoke(v: View, state: CheckState, theme: ReaderTheme) {
        // Unchecking a theme does nothing.
        if (state == CheckState.CHECKED) {
            holder.value = PdfUserSettings.themeIndex(theme)
            settings.scope.launch {
                ThemeDelayedRefresh(settings, view).run()
            }
        }
    }
}
