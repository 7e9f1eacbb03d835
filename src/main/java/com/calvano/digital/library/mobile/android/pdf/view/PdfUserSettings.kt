/*
 * Shows and drives the PDF reader's settings popup for theme, page columns and screen brightness,
 * backed by a SettingsState that init loads on an IO coroutine. Until that load finishes,
 * userSettingsPopUp and publishSettings both return without doing anything. When the popup opens,
 * each control is set from its SettingsState entry and then given a listener that receives this
 * instance. Those listeners are expected to call publishSettings, which saves the state through
 * the Room store and posts a SettingsSectionState on EventBus. applyTheme reads the binding that
 * the popup assigns, so it only works after the popup has been opened once.
 */
package com.calvano.digital.library.mobile.android.pdf.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.core.view.children
import com.google.android.material.color.MaterialColors
import app.content.ReaderThemer
import app.epub.AppearanceSettings
import app.epub.BrightnessSetting
import app.epub.FloatProperty
import app.epub.SettingsState
import app.navigation3.ReaderTheme
import app.pdf.settings.BrightnessSeekListener
import app.pdf.settings.ColumnsSelectionListener
import app.pdf.settings.SettingsCheckedListener
import app.pdf.settings.SettingsSection
import app.pdf.settings.SettingsSectionState
import app.pdf.settings.ThemeChangeHandler
import app.reader4.EpubIntents
import app.settings.dao.SettingsStore
import app.log.AppLog
import app.context.AppComponent
import app.reader.settings.ReaderSettingsRepository
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup
import com.calvano.digital.library.mobile.android.readium2.views.ThemeButton
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.PdfPopupUsersettingsBinding
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The context must be an AppCompatActivity, because setBrightness casts it to reach the window.
 */
class PdfUserSettings(
    val bookId: String,
    val selleVex: ProductShort_OLD.SelleVex,
    val context: Context,
    val isLocal: Boolean
): LifecycleEventObserver {

    var popupWindow: PopupWindow? = null
    /**
     * Runs on the main dispatcher, but the init load switches itself to Dispatchers.IO.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The Room-backed store is built from the database manager taken from the application's Hilt
     * entry point, and publishSettings writes through it.
     */
    val settingsStore: SettingsStore = app.settings.dao.RoomSettingsStore(dagger.hilt.android.EntryPointAccessors.fromApplication(context,
        AppComponent::class.java).multiDatabaseManagerProvider.get() as app.data.MultiDatabaseManager)

    val ready = true
    /**
     * Assigned asynchronously by the init coroutine, so every reader checks isInitialized before
     * touching it.
     */
    lateinit var userProperties: SettingsState
    /**
     * Reassigned each time the popup opens; calling applyTheme before the first open throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PdfPopupUsersettingsBinding

    init
    {
        // load the stored properties off the main thread
        scope.launch(Dispatchers.IO) {
            // The property stays uninitialised until this call returns, and an exception thrown
            // here leaves it uninitialised.
            userProperties = UserSettings.loader.loadPreferences(isLocal, true, bookId, ProductShort_OLD.Format.PDF)
        }
    }

    /**
     * With auto set, the window returns to system brightness; otherwise seek progress is divided
     * by 100, so progress 40 becomes 0.4f.
     */
    fun setBrightness(auto: Boolean, brightness: SeekBar)
    {
        if(auto)
        {
            val window = (context as AppCompatActivity).window
            val layoutParams = window.attributes
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            // The attributes must be reassigned for the window to apply the changed params.
            window.attributes = layoutParams
        }
        else
        {
            val window = (context as AppCompatActivity).window
            val layoutParams = window.attributes
            layoutParams.screenBrightness = brightness.progress/100f
            window.attributes = layoutParams
        }
    }

    /**
     * Shows the settings popup over the anchor: the reader theme, the brightness and the page columns, each
     * applied and published by its listener.
     */
    fun userSettingsPopUp(anchor: View)
    {
        // A tap that arrives before the load finishes is ignored and no popup appears.
        if(!::userProperties.isInitialized)
            return
        // Inflated without a parent, so the PopupWindow's wrap_content size governs it.
        val view = LayoutInflater.from(context).inflate(R.layout.pdf_popup_usersettings, null)
        binding = PdfPopupUsersettingsBinding.bind(view)

        val appearance = userProperties.getByRef("appearance") as AppearanceSettings
        for(child in view.findViewById<ViewGroup>(R.id.theme_group).children)
        {
            if(child is ThemeButton)
            {
                // A button is checked when its theme's index equals the stored appearance value;
                // for example, SEPIA maps to 1.
                if(themeIndex(child.theme) == appearance.value)
                    child.check()
                child.selectedCallback = ThemeChangeHandler(appearance, this, view)
            }
        }

        val columns = userProperties.getByRef("colCount") as AppearanceSettings
        val columnsGroup = view.findViewById<SelectableGroup>(R.id.columns_group)
        // The stored column value is used directly as the selected index of the group.
        columnsGroup.checkedIndex = columns.value
        columnsGroup.onCheckListener = ColumnsSelectionListener(columns, this, 0)

        val systemBrightness = userProperties.getByRef("systemBrightness") as BrightnessSetting
        val brightness = userProperties.getByRef("brightness") as FloatProperty
        val brightnessSeek = view.findViewById<SeekBar>(R.id.brightness)
        val autoBrightnessCheckbox = view.findViewById<CheckBox>(R.id.auto_brightness_checkbox)
        // The progress is set before the listener is attached, so this initial value does not
        // trigger a publish.
        brightnessSeek.progress = brightness.value.toInt()
        brightnessSeek.setOnSeekBarChangeListener(BrightnessSeekListener(this, systemBrightness, autoBrightnessCheckbox, brightness, 0))
        // Applies the stored brightness right away, so the screen matches the controls before the
        // user changes anything.
        setBrightness(systemBrightness.value, brightnessSeek)
        // Checked before its listener is attached, so restoring the state does not fire
        // SettingsCheckedListener.
        autoBrightnessCheckbox.isChecked = systemBrightness.value
        autoBrightnessCheckbox.setOnCheckedChangeListener(SettingsCheckedListener(systemBrightness, this, brightnessSeek, 0))

        // Depends on binding, which was assigned above from the inflated view.
        applyTheme(this)
        // Each call creates a new PopupWindow and replaces the field; being focusable and
        // outside-touchable, it is dismissed by a tap elsewhere.
        popupWindow = PopupWindow(context).apply {
            contentView = view
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            // Anchored to the bottom-end of the anchor's window and inset by the activity padding
            // dimensions.
            showAtLocation(anchor, Gravity.BOTTOM or Gravity.END,
                context.resources.getDimensionPixelSize(R.dimen.activity_padding_right),
                context.resources.getDimensionPixelSize(R.dimen.activity_padding_bottom))
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Not registered on the EventBus: this class holds no @Subscribe method, and EventBus
        // throws on registering such a subscriber (the reader itself takes SettingsSectionState).
    }

    companion object
    {
        /**
         * Stores the current settings and notifies subscribers of the changed section.
         */
        suspend fun publishSettings(settings: PdfUserSettings, section: SettingsSection)
        {
            // If the load has not finished, this returns without saving or posting anything.
            if(!settings::userProperties.isInitialized)
                return
            // A null model skips the save, but the event is still posted below.
            val settingsModel = ReaderSettingsRepository.fromPreferences(settings.userProperties, settings.bookId)
            if(settingsModel != null)
            {
                try
                {
                    // The write runs on IO; any exception is only reported, and the event is still
                    // posted.
                    withContext(Dispatchers.IO)
                    {
                        settings.settingsStore.saveSettings(settingsModel, ProductShort_OLD.Format.PDF)
                    }
                }catch(ex: Exception)
                {
                    AppLog.reportException(ex)
                }
            }
            // Posted after the save attempt, so subscribers receive the in-memory state whether or
            // not the store write succeeded.
            EventBus.getDefault().post(SettingsSectionState(section, settings.userProperties))
        }

        /**
         * Recolours the settings popup for the current reader mode.
         */
        fun applyTheme(settings: PdfUserSettings)
        {
            val theme = EpubActivity.currentEpubTheme
            // The background attribute depends only on night mode, not on the stored reader theme.
            val colorId = if(EpubIntents.isNightMode()) R.attr.app_reader_background_dark else R.attr.app_reader_background_light
            settings.binding.let{
                // MaterialColors falls back to 0 if the attribute cannot be resolved from the
                // context's theme.
                it.root.setBackgroundColor(
                    MaterialColors.getColor(settings.context, colorId, 0))

                val settingsBinding = it.include

                var views = arrayOf(
                    settingsBinding.themeLabel,
                    settingsBinding.brightnessLabel,
                    settingsBinding.autoBrightnessCheckbox,
                    settingsBinding.themeGroup,
                    settingsBinding.columnsOne,
                    settingsBinding.columnsTwo,
                    settingsBinding.columnsAuto,
                    settingsBinding.columnsLabel,
                    settingsBinding.columnsGroup,
                    settingsBinding.settingsNotAvailableTextView
                )
                // Recolours every listed control of the included settings layout in a single call.
                ReaderThemer.applyReaderTheme(*views)
            }
        }


        // Gives the positions that stored appearance values are compared against; the when is
        // exhaustive, so adding a ReaderTheme constant forces an update here.
        fun themeIndex(readerTheme: ReaderTheme): Int {
            return when(readerTheme)
            {
                ReaderTheme.ORIGINAL -> 0
                ReaderTheme.SEPIA -> 1
                ReaderTheme.NIGHT -> 2
                ReaderTheme.PAPER -> 3
            }
        }
    }
}
