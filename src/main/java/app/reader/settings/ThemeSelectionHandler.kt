/*
 * Handles a theme being checked. It stores the theme's index in the appearance state and applies
 * the settings, passing an AppearanceUpdateAction to run after the save. Events that are not
 * checks are ignored.
 */
package app.reader.settings

import android.view.View
import app.epub.AppearanceSettings
import app.navigation3.CheckState
import app.navigation3.ReaderTheme
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings

class ThemeSelectionHandler(
    private val readerState: AppearanceSettings,
    private val settings: UserSettings,
    private val themeView: View,
    private val thumbView: View
) : (View, CheckState, ReaderTheme) -> Unit {
    override fun invoke(view: View, checkState: CheckState, theme: ReaderTheme) {
        // Only CHECKED acts, so the event that unchecks the previous theme does not trigger a
        // second save.
        if (checkState == CheckState.CHECKED) {
            val index = UserSettings.themeToIndex(theme)
            readerState.value = index
            UserSettings.applySettings(
                settings,
                false,
                continueAfterSave = AppearanceUpdateAction(settings, index, themeView, thumbView)
            )
        }
    }
}
