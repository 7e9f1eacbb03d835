/*
 * Reacts to a choice in the reader's theme spinner. It restyles the selected view, records the new
 * index in the appearance state, sets the font-size flag and applies the settings. When the index
 * differs from the stored one, it posts a settings event and passes that fact to a
 * SettingsResetAction run after the save, which then re-announces the font properties.
 */
package app.reader.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import app.epub.AppearanceSettings
import app.epub.BrightnessSetting
import app.navigation3.OnReaderSettingsEvent
import app.reader4.EpubIntents
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.bravato.BorrowBoxLibrary.R
import org.greenrobot.eventbus.EventBus

class ThemeSpinnerListener(
    private val settings: UserSettings,
    private val readerState: AppearanceSettings,
    private val menuState: BrightnessSetting
) : AdapterView.OnItemSelectedListener {

    /**
     * Expects the spinner row to be a LinearLayout whose first child is an ImageView; any other
     * layout throws a ClassCastException.
     */
    private fun updateSpinnerTint(view: View) {
        val currentTheme = EpubActivity.currentEpubTheme
        val isNightMode = EpubIntents.isNightMode()
        val resourceRes = if (isNightMode)
            R.attr.app_reader_background_dark
        else
            R.attr.app_reader_background_light
        val color = ConnectivityChecker.resolveColor(settings.context, resourceRes)

        val linearLayout = view as LinearLayout
        val childView = linearLayout.getChildAt(0)
        val imageView = childView as ImageView

        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        imageView.setColorFilter(colorFilter)

        val displayMetrics = settings.context.resources.displayMetrics
        // Converts 14 dp to pixels and truncates: at density 2.75 that is 38.5, giving 38 px.
        val heightPx = (displayMetrics.density * 14).toInt()
        imageView.layoutParams.height = heightPx
        imageView.setPadding(0, 0, 0, 0)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (view == null) {
            return
        }
        updateSpinnerTint(view)

        val prev = readerState.value
        val selectedIndex = position
        // The previous value must be read before readerState is overwritten below; moving the
        // assignment above this line would lose it.
        val changed = prev != selectedIndex

        if (changed) {
            EventBus.getDefault().post(OnReaderSettingsEvent(true))
        }
        readerState.value = selectedIndex

        // Position 0 sets the flag to false, and every other position sets it to true.
        val showFontSize = selectedIndex != 0

        menuState.value = showFontSize

        UserSettings.applySettings(
            settings,
            true,
            continueAfterSave = { SettingsResetAction(changed, settings).invoke() }
        )

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
