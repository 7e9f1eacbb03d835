/*
 * When invoked, flags the appearance property as changed, sets EpubActivity's current theme to the
 * themeTokens entry at index (index must be in range), then posts a rebuild of the settings view
 * for anchor on view's queue 10 ms later.
 */
package app.reader.settings


import android.view.View
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings

internal class AppearanceUpdateAction(
    private val settings: UserSettings,
    private val index: Int,
    private val view: View,
    private val anchor: View
) : () -> Unit {
    override fun invoke() {
        settings.onPropertyChanged("appearance")
        EpubActivity.currentEpubTheme = UserSettings.themeTokens[index]
        val runnable = Runnable { UserSettings.setupSettingsView(anchor, settings) }

        view.postDelayed(runnable, 10L)
    }
}
