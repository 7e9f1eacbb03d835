/*
 * Builds and shows the reader's settings popup in the bottom-end corner of the anchor's window. It
 * first pauses media overlays and saves the visible page as the activity's last location. It then
 * inflates one of two layouts by settingsUnavailable: the reduced one shows a notice and hides the
 * theme controls, and the full one gets two tabs plus font, alignment, margin, line-spacing and
 * reset controls. Each control starts from a property fetched by key from settings.userProperties
 * and gets a listener that writes back through settings. Column and brightness controls are set up
 * in both layouts unless scroll mode or a desktop window hides them, and the popup opens only
 * after all wiring and one yield.
 */
package app.reader4

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TabWidget
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.reader.settings.ResetPreferenceAction
import app.reader.settings.applySettings
import androidx.core.text.HtmlCompat
import app.context.AppContext
import app.epub.AppearanceSettings
import app.epub.BrightnessSetting
import app.epub.FloatProperty
import app.epub.Locations
import app.epub.Locator
import app.epub.TextPreference
import app.pdf.settings.BrightnessSeekListener
import app.pdf.settings.ColumnsSelectionListener
import app.pdf.settings.SettingsCheckedListener
import app.reader.settings.ColumnSelectListener
import app.reader.settings.FontSizeListener
import app.reader.settings.MarginListener
import app.reader.settings.ResetSettingsListener
import app.reader.settings.TabSwitchListener
import app.reader.settings.ThemeColorAdapter
import app.reader.settings.ThemeSelectionHandler
import app.reader.settings.ThemeSpinnerListener
import app.startup2.ConnectivityChecker
import device.DeviceInfo
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup
import com.calvano.digital.library.mobile.android.readium2.views.ThemeButton
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.textview.MaterialTextView
import kotlin.reflect.g0_2

/** Shows the user settings popup window with font, theme, and brightness controls. */
class UserSettingsPopupRoutine(
    private val activity: EpubActivity,
    private val anchorView: View,
) {

    suspend fun show() {
        // Runs before any other step, even when the method returns early for lack of user
        // properties.
        g0_2.pauseMediaOverlays(activity)

        // A locator exists only when the pager's current fragment is attached and has a web view;
        // the copy holds a Locations built only from that web view's progression.
        val locator: Locator? =
            activity.pager().currentFragment?.takeIf { it.isAttached }?.currentWebView
                ?.let { webView -> activity.currentLocator().copy(locations = Locations(progression = webView.progression)) }
        // When no attached page is showing, lastLocation keeps its old value.
        if (locator != null) {
            activity.lastLocation = locator
        }

        val settings = activity.userSettings
        // Without user properties, nothing is inflated and no popup appears.
        if (!settings.hasUserProperties()) {
            return
        }
        val context = settings.context
        val inflater = LayoutInflater.from(context)
        // Every later branch tests the same flag, so views looked up only when it is false need to
        // exist only in the full layout.
        val view: View =
            if (settings.settingsUnavailable) {
                inflater.inflate(R.layout.pdf_popup_usersettings, null)
            } else {
                inflater.inflate(R.layout.reader2_popup_usersettings2, null)
            }
        // The PDF reader's settings apply their theme through this binding on every THEME change.
        if (settings is com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings && settings.settingsUnavailable) {
            settings.binding = com.bravato.BorrowBoxLibrary.databinding.PdfPopupUsersettingsBinding.bind(view)
        }
        // The size wraps the content, and with both outside-touchable and focusable set, a tap
        // outside the popup dismisses it.
        val popup =
            PopupWindow(context).apply {
                contentView = view
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                isFocusable = true
            }
        if (!settings.settingsUnavailable) {
            // setup() must come before addTab on a TabHost that is not hosted by a TabActivity;
            // tab 0 shows SettingsTab and tab 1 shows Advanced, the indices passed to
            // TabSwitchListener below.
            val tabHost = view.findViewById<TabHost>(R.id.tabhost)
            tabHost.setup()
            tabHost
                .newTabSpec("Settings")
                .apply {
                    setContent(R.id.SettingsTab)
                    setIndicator("Settings")
                }
                .also { tabHost.addTab(it) }
            tabHost
                .newTabSpec("Advanced")
                .apply {
                    setContent(R.id.Advanced)
                    setIndicator("Advanced")
                }
                .also { tabHost.addTab(it) }

            val tabs = tabHost.findViewById<TabWidget>(android.R.id.tabs)
            // Both tab titles are shrunk to 10sp, which assumes the two tabs just added are the
            // only ones.
            tabs.getChildTabViewAt(0).findViewById<TextView>(android.R.id.title).textSize = 10f
            tabs.getChildTabViewAt(1).findViewById<TextView>(android.R.id.title).textSize = 10f

            // The goto-main button selects tab 0 and the advanced button selects tab 1.
            view.findViewById<AppCompatImageButton>(R.id.settings_goto_main)
                .setOnClickListener(TabSwitchListener(tabs, tabHost, 0))
            view.findViewById<AppCompatButton>(R.id.settings_advanced)
                .setOnClickListener(TabSwitchListener(tabs, tabHost, 1))
        }

        if (settings.settingsUnavailable) {
            // Three resource strings are nested by formatting and the result is rendered as
            // legacy-mode HTML, so markup in it shows as styling.
            val defaultFontName = AppContext.getStringFormatted(2132083988, AppContext.getStringFormatted(2132083390, AppContext.getString2(2132083405)))
            val htmlText = defaultFontName
            view.findViewById<TextView>(R.id.settingsNotAvailableTextView).text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // These four lookups run for both layouts, so both need these keys; a null result or a
        // property of another type makes the cast throw.
        val mAutorStatus = settings.userProperties.getByRef("systemBrightness") as BrightnessSetting
        val brightnessState = settings.userProperties.getByRef("brightness") as FloatProperty
        val scrollState = settings.userProperties.getByRef("colCount") as AppearanceSettings
        val readerThemeState = settings.userProperties.getByRef("appearance") as AppearanceSettings
        val themeLabel = view.findViewById<TextView>(R.id.theme_label)
        val themeGroup = view.findViewById<ViewGroup>(R.id.theme_group)
        if (!settings.settingsUnavailable) {
            // Each ThemeButton whose theme index from UserSettings.themeToIndex equals the stored
            // appearance value starts checked; with a stored value of 2, only the button whose
            // theme maps to 2 is checked. Every ThemeButton gets its own handler, and other
            // children are skipped.
            for (i in 0 until themeGroup.childCount) {
                val child = themeGroup.getChildAt(i)
                if (child is ThemeButton) {
                    if (UserSettings.themeToIndex(child.theme) == readerThemeState.value) {
                        child.check()
                    }
                    child.selectedCallback = ThemeSelectionHandler(readerThemeState, settings, child, view)
                }
            }
        } else {
            // The reduced layout offers no theme choice.
            themeLabel.visibility = View.GONE
            themeGroup.visibility = View.GONE
        }

        val columnsTextView = view.findViewById<MaterialTextView>(R.id.columns_label)
        val columnsGroup = view.findViewById<SelectableGroup>(R.id.columns_group)
        // In scroll mode the column choice is hidden. Otherwise the group starts at the
        // stored colCount.
        if (settings.publication.scrollMode) {
            columnsTextView.visibility = View.GONE
            columnsGroup.visibility = View.GONE
        } else {
            // The stored colCount value is used directly as a child position, so the group's order
            // must match the property's values.
            columnsGroup.checkedIndex = scrollState.value
            columnsGroup.onCheckListener = ColumnSelectListener(columnsGroup, scrollState, settings)
        }
        // A desktop window (ChromeOS, Windows) has no screen brightness of its own to set.
        if (DeviceInfo.isChromeOS() || DeviceInfo.isWindowsSubsystemAndroid) {
            view.findViewById<View>(R.id.brightness_label).setVisibility(View.GONE)
            view.findViewById<View>(R.id.brightness_settings).setVisibility(View.GONE)
        } else {
            // The seek bar takes brightness as an integer, so a stored 42.7 shows as 42.
            val brightnessSeek = view.findViewById<SeekBar>(R.id.brightness)
            val autoBrightnessCheckbox = view.findViewById<CheckBox>(R.id.auto_brightness_checkbox)
            brightnessSeek.progress = brightnessState.value.toInt()
            brightnessSeek.setOnSeekBarChangeListener(
                BrightnessSeekListener(settings, mAutorStatus, autoBrightnessCheckbox, brightnessState, 1),
            )
            settings.setScreenBrightness(mAutorStatus.value, brightnessSeek)
            // The checkbox is seeded before its listener is attached, so setting it here does not
            // fire SettingsCheckedListener.
            autoBrightnessCheckbox.isChecked = mAutorStatus.value
            autoBrightnessCheckbox.setOnCheckedChangeListener(SettingsCheckedListener(mAutorStatus, settings, brightnessSeek, 1))
        }

        if (!settings.settingsUnavailable) {
            val fontSelectProperty = settings.userProperties.getByRef("fontFamily") as AppearanceSettings
            val fontPref = settings.userProperties.getByRef("fontOverride") as BrightnessSetting
            // fontSizeProp and the two font buttons are stored on settings rather than in locals,
            // so they stay reachable through settings after this method returns.
            settings.fontSizeProp = settings.userProperties.getByRef("fontSize") as FloatProperty
            val pageAlignSetting = settings.userProperties.getByRef("textAlign") as AppearanceSettings
            val marginSizeSetting = settings.userProperties.getByRef("pageMargins") as FloatProperty
            val lineSpacingSetting = settings.userProperties.getByRef("lineHeight") as FloatProperty
            val fontSelectSpinner = view.findViewById<Spinner>(R.id.font_spinner)

            val fontNames = AppContext.getStringArray2(R.array.app_reader_fontList)
            val fontIcons = arrayOf(
                R.drawable.ic_font_original,
                R.drawable.ic_font_ptserif,
                R.drawable.ic_font_roboto,
                R.drawable.ic_font_sourcesanspro,
                R.drawable.ic_font_vollkorn,
                R.drawable.ic_font_dyslexic,
            )

            // fontIcons holds six icons in the same order as fontNames, and the spinner is then
            // set to the stored fontFamily value as its position.
            fontSelectSpinner.adapter = ThemeColorAdapter(settings, fontIcons, fontSelectProperty, fontNames)
            fontSelectSpinner.contentDescription = "Font Family"
            fontSelectSpinner.onItemSelectedListener =
                ThemeSpinnerListener(settings, fontSelectProperty, fontPref)
            fontSelectSpinner.setSelection(fontSelectProperty.value)

            settings.fontIncreaseButton = view.findViewById<ImageButton>(R.id.font_increase)
            settings.fontDecreaseButton = view.findViewById<ImageButton>(R.id.font_decrease)

            val fontMultiplierProperty = settings.fontSizeProp
            // The buttons start enabled only as far as the size can still grow or shrink;
            // fontSizeProp is a settable field, hence the null check.
            if (fontMultiplierProperty != null) {
                settings.fontIncreaseButton?.setEnabled(fontMultiplierProperty.canIncrease())
                settings.fontDecreaseButton?.setEnabled(fontMultiplierProperty.canDecrease())
            }

            // Each font size click launches applySettings in the activity's lifecycle scope, so
            // that work is cancelled with the activity.
            val updateFontButtons = Runnable { activity.lifecycleScope.launch { settings.applySettings(true, ResetPreferenceAction(7, settings), false) } }
            // A non-null fontSize entry in settings.properties locks the control, disabling both
            // buttons and attaching no click listener; margins and line height follow the same
            // rule below.
            val fontSizePref = settings.properties[TextPreference.fontSize] as Boolean?
            if (fontSizePref != null) {
                settings.fontIncreaseButton?.setEnabled(false)
                settings.fontDecreaseButton?.setEnabled(false)
            } else {
                settings.fontIncreaseButton?.setOnClickListener(FontSizeListener(settings, updateFontButtons, 0))
                settings.fontDecreaseButton?.setOnClickListener(FontSizeListener(settings, updateFontButtons, 1))
            }

            val alignGroup = view.findViewById<SelectableGroup>(R.id.align_group)
            // Like the columns group, the stored textAlign value is used directly as the checked
            // child position.
            alignGroup.checkedIndex = pageAlignSetting.value
            alignGroup.onCheckListener = ColumnsSelectionListener(pageAlignSetting, settings, 1)

            val marginDecrease = view.findViewById<ImageButton>(R.id.margin_thinner)
            val marginIncrease = view.findViewById<ImageButton>(R.id.margin_wider)
            val marginSizePref = settings.properties[TextPreference.pageMargins] as Boolean?
            if (marginSizePref != null) {
                marginDecrease.setEnabled(false)
                marginIncrease.setEnabled(false)
            } else {
                // MarginListener's last argument tells the four buttons apart: 0 and 1 on the
                // margin buttons, 2 and 3 on the line-spacing buttons.
                marginDecrease.setOnClickListener(MarginListener(marginSizeSetting, settings, 0))
                marginIncrease.setOnClickListener(MarginListener(marginSizeSetting, settings, 1))
            }

            val lineSpacingDecrease = view.findViewById<ImageButton>(R.id.line_spacing_smaller)
            val lineSpacingIncrease = view.findViewById<ImageButton>(R.id.line_spacing_larger)
            val lineHeightPref = settings.properties[TextPreference.lineHeight] as Boolean?
            if (lineHeightPref != null) {
                lineSpacingDecrease.setEnabled(false)
                lineSpacingIncrease.setEnabled(false)
            } else {
                lineSpacingDecrease.setOnClickListener(MarginListener(lineSpacingSetting, settings, 2))
                lineSpacingIncrease.setOnClickListener(MarginListener(lineSpacingSetting, settings, 3))
            }

            val resetButton = view.findViewById<AppCompatButton>(R.id.reset_to_original)
            // The reset button is optional in the layout; its listener also gets the align and
            // columns groups, even when scroll mode has hidden the columns group.
            if (resetButton != null) {
                resetButton.setOnClickListener(
                    ResetSettingsListener(marginSizeSetting, settings, lineSpacingSetting, pageAlignSetting, alignGroup, scrollState, columnsGroup),
                )
            }
        }

        // Runs for both layouts, after all per-property wiring.
        UserSettings.setupSettingsView(view, settings)

        // Suspends once so other pending coroutines on this dispatcher run before the popup is
        // shown.
        yield()

        // anchorView only supplies the window; the popup sits in that window's bottom-end corner,
        // inset by these two dimensions.
        val padding =
            activity.getResources()
                .getDimensionPixelSize(R.dimen.activity_padding_right)
        val bottomMargin =
            activity.getResources()
                .getDimensionPixelSize(R.dimen.activity_padding_bottom)
        // Gravity.BOTTOM | Gravity.END
        popup.showAtLocation(anchorView, Gravity.BOTTOM or Gravity.END, padding, bottomMargin)
    }
}
