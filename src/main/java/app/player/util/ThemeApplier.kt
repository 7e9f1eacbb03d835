/*
 * Sets AppCompat's global night mode from the theme name stored in settings. Any name other than
 * the three handled leaves the current night mode unchanged.
 */
package app.player.util

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

internal class ThemeApplier(
    private val settingsRepository: SettingsRepository
) {
    suspend fun apply() {
        when (settingsRepository.resolveThemeMode()) {
            "lightMode" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "darkMode" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "autoMode" ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The system dark theme first appeared in Android 10, so older versions follow
                    // battery saver instead.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
        }
    }
}
