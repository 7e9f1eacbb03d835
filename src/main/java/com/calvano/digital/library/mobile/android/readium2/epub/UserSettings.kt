/*
 * Keeps one book's reader settings and pushes each changed setting into every web view the
 * resource pager currently holds. loadUserProperties must finish before onPropertyChanged does
 * anything, because that method returns early while userProperties is still uninitialized.
 * resourcePager must also be assigned before changes can reach any page. The instance is a
 * lifecycle observer that registers with the default EventBus on resume and unregisters on pause,
 * so onReaderSettingsEvent updates the font buttons only while its owner is resumed. The companion
 * holds the shared loader, fixed token and value lists, and helpers that theme the settings panel.
 */
package com.calvano.digital.library.mobile.android.readium2.epub

import app.content.ReaderThemer
import app.content.ThemeChangedEvent
import app.epub.FloatProperty
import app.epub.PublicationContainer
import app.epub.SettingsState
import app.navigation3.OnReaderSettingsEvent
import app.navigation3.ReaderTheme
import app.reader.settings.AppearanceResource
import app.reader.settings.applySettings
import app.settings.dao.RoomSettingsStore
import app.data.MultiDatabaseManager
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.reader.settings.ColorResource
import app.reader.settings.NoOpAction
import app.reader.settings.PaperBackgroundResource
import app.reader.settings.ReaderSettingsRepository
import app.reader4.EpubIntents
import app.startup2.ConnectivityChecker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner


import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager
import com.bravato.BorrowBoxLibrary.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the user settings of a book and tells the web views of the
 * resource pager of any change in settings.
 */
class UserSettings(val bookId: String?, @JvmField val context: Context, val publication: PublicationContainer, val is_fixed_layout: Boolean) :
    LifecycleEventObserver {
    /**
     * Built from the database manager that a Hilt entry point on the application context provides;
     * the cast throws ClassCastException if the provider returns any other type.
     */
    val repository =
        RoomSettingsStore(EntryPointAccessors
            .fromApplication(context, AppComponent::class.java)
            .multiDatabaseManagerProvider.get() as MultiDatabaseManager)

    val properties = publication.localizedTitles

    /**
     * Assigned from outside; onPropertyChanged checks isInitialized, so while this is unset a
     * change reaches no web view.
     */
    lateinit var resourcePager: R2ViewPager

    /**
     * Looks up the setting by its reference and passes its key, its string form and the whole
     * settings state to the web view. Reading the lateinit userProperties throws if it has not
     * been loaded, so callers must check hasUserProperties first.
     */
    fun applySettingsToWebView(
        wv: R2BasicWebView,
        property: String,
    ) {
        val userProperty = userProperties.getByRef(property)
        val quote = userProperty.toString()
        wv.applyStyleProperty(userProperty.key, quote, userProperties)
    }

    /**
     * Auto mode writes -1, which Android window attributes treat as following the system
     * brightness. Otherwise seek bar progress becomes a 0 to 1 fraction, for example 40 gives 0.4.
     * The attributes are assigned back because the window applies changes only on reassignment,
     * and context must be an AppCompatActivity or the cast throws.
     */
    fun setScreenBrightness(auto: Boolean, seekBar: SeekBar) {
        val layoutParams = (context as AppCompatActivity).window.attributes
        // Dividing by a Float keeps the fraction; integer division would turn every progress below
        // 100 into 0.
        val brightness = if (auto) -1.0f else seekBar.progress / 100.toFloat()
        layoutParams.screenBrightness = brightness
        (context as AppCompatActivity).window.attributes = layoutParams
    }

    lateinit var userProperties: SettingsState

    /**
     * settingsUnavailable is passed to the loader, so it must be set before this runs. When
     * offline, the stored brightness is applied directly as value over 100, for example 60 becomes
     * 0.6. The cast throws if the brightness setting is not a FloatProperty.
     */
    suspend fun loadUserProperties() {
        userProperties =
            loader.loadPreferences(is_fixed_layout, settingsUnavailable, bookId, ProductShort_OLD.Format.ePub)
        if (!ConnectivityChecker.isOnline()) {
            val brightnessPropertyReference = userProperties.getByRef("brightness") as FloatProperty
            val brightness = brightnessPropertyReference.value
            val layoutParams = (context as AppCompatActivity).window.attributes
            layoutParams.screenBrightness = brightness / 100
            (context as AppCompatActivity).window.attributes = layoutParams
        }
    }

    /**
     * Lets callers test the lateinit field without triggering
     * UninitializedPropertyAccessException.
     */
    fun hasUserProperties(): Boolean {
        return this::userProperties.isInitialized
    }

    /**
     * Sent to the loader and read by setupSettingsView to choose between the unavailable message
     * and the full set of controls.
     */
    var settingsUnavailable: Boolean = false

    var settingsChanged: Boolean = false

    /**
     * Read by onReaderSettingsEvent once an update finishes, so it must be assigned before the
     * first such event arrives.
     */
    lateinit var fontSizeProp: FloatProperty;
    @JvmField var fontIncreaseButton: ImageButton? = null
    @JvmField var fontDecreaseButton: ImageButton? = null

    /**
     * Called when a setting is changed.
     */
    fun onPropertyChanged(ref: String) {
        if (!hasUserProperties()) return
        if (ref == "appearance") {
            val quote = userProperties.getByRef(ref).toString()
            EventBus.getDefault().post(ThemeChangedEvent(quote))
        }
        if (this::resourcePager.isInitialized) {
            for (i in 0 until resourcePager.childCount) {
                val wv = resourcePager.getChildAt(i).findViewById<View>(R.id.webView) as? R2WebView
                if (wv != null) {
                    applySettingsToWebView(wv, ref)
                } else {
                    // Fixed layout pages hold up to three web views
                    val to_change: R2FXLLayout = resourcePager.getChildAt(i).findViewById(R.id.r2FXLLayout)
                    val wv1 = to_change.findViewById<View>(R.id.firstWebView) as? R2BasicWebView
                    val wv2 = to_change.findViewById<View>(R.id.secondWebView) as? R2BasicWebView
                    val wv3 = to_change.findViewById<View>(R.id.webViewSingle) as? R2BasicWebView

                    if (wv1 != null) applySettingsToWebView(wv1, ref)
                    if (wv2 != null) applySettingsToWebView(wv2, ref)
                    if (wv3 != null) applySettingsToWebView(wv3, ref)
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. Both buttons stay disabled while an update
     * is in progress, then each is re-enabled only if the font size can still move in that
     * direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderSettingsEvent(event: OnReaderSettingsEvent) {
        if (event.inProgress) {
            fontIncreaseButton?.isEnabled = false
            fontDecreaseButton?.isEnabled = false
        } else {
            fontIncreaseButton?.isEnabled = fontSizeProp.canIncrease()
            fontDecreaseButton?.isEnabled = fontSizeProp.canDecrease()
        }
    }

    @JvmField val mainHandler = Handler(Looper.getMainLooper());

    /**
     * Registration follows resume and pause. The isRegistered check avoids EventBus's exception
     * when the same subscriber registers twice.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object {
        /**
         * One repository instance is shared by every UserSettings.
         */
        @JvmField val loader: ReaderSettingsRepository = ReaderSettingsRepository()

        val brightnessTokens =
            listOf(
                "system-brightness-on",
                "system-brightness-off")

        /**
         * Same order as themeItems and the indices themeToIndex returns: default, sepia, night,
         * paper.
         */
        val themeTokens =
            listOf(
                "readium-default-on",
                "readium-sepia-on",
                "readium-night-on",
                "readium-paper-on")

        val fontFamilies =
            listOf(
                "Original",
                "PT Serif",
                "Roboto",
                "Source Sans Pro",
                "Vollkorn",
                "Dyslexic")

        val alignmentValues = listOf("start", "inherit", "justify")

        val columnValues = listOf("1", "auto", "2")

        /**
         * Position i matches theme index i from themeToIndex.
         */
        val themeItems =
            listOf<AppearanceResource>(
                ColorResource(R.attr.app_reader_background_light),
                ColorResource(R.attr.app_reader_background_sepia),
                ColorResource(R.attr.app_reader_background_dark),
                PaperBackgroundResource())

        /**
         * Unwraps nested ContextWrappers through baseContext until it reaches an Activity. A null
         * context, or one that is not a wrapper, yields null.
         */
        fun findActivity(context: Context?): Activity? {
            context ?: return null
            if (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                return findActivity(context.baseContext)
            }
            return null
        }

        /**
         * JvmOverloads gives Java callers overloads without the trailing defaulted parameters. The
         * work runs in a new Main-dispatcher coroutine scope, so this returns before the settings
         * are applied, and continueAfterSave runs later from the extension function.
         */
        @JvmStatic @JvmOverloads
        fun applySettings(
            it: UserSettings,
            applyChanges: Boolean,
            postOnNav: Boolean = true,
            continueAfterSave: () -> Unit = NoOpAction
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                it.applySettings(applyChanges, continueAfterSave, postOnNav)
            }
        }

        fun setupSettingsView(view: View, settings: UserSettings) {
            // Set background color based on night mode
            val backgroundAttr = if (EpubIntents.isNightMode()) {
                R.attr.app_reader_background_dark
            } else {
                R.attr.app_reader_background_light
            }
            val backgroundColor = ConnectivityChecker.resolveColor(settings.context, backgroundAttr)
            view.setBackgroundColor(backgroundColor)

            ReaderThemer.applyReaderTheme(
                view.findViewById(R.id.theme_label),
                view.findViewById(R.id.brightness_label),
                view.findViewById(R.id.theme_group),
                view.findViewById(R.id.auto_brightness_checkbox),
                view.findViewById(R.id.columns_label),
                view.findViewById(R.id.columns_one),
                view.findViewById(R.id.columns_two),
                view.findViewById(R.id.columns_auto),
            )
            // When settings are unavailable, only the notice is themed and the font, alignment,
            // margin and spacing controls are left as they are.
            if (settings.settingsUnavailable) {
                ReaderThemer.applyReaderTheme(
                    view.findViewById(R.id.settingsNotAvailableTextView),
                )
            } else {
                ReaderThemer.applyReaderTheme(
                    view.findViewById(R.id.font_label),
                    view.findViewById(R.id.font_size_label),
                    view.findViewById(R.id.alignment_label),
                    view.findViewById(R.id.margin_label),
                    view.findViewById(R.id.line_spacing_label),
                    view.findViewById(R.id.font_spinner),
                    view.findViewById(R.id.font_decrease),
                    view.findViewById(R.id.font_increase),
                    view.findViewById(R.id.settings_advanced),
                    view.findViewById(R.id.settings_goto_main),
                    view.findViewById(R.id.align_left),
                    view.findViewById(R.id.align_justify),
                    view.findViewById(R.id.align_original),
                    view.findViewById(R.id.margin_wider),
                    view.findViewById(R.id.margin_thinner),
                    view.findViewById(R.id.line_spacing_smaller),
                    view.findViewById(R.id.line_spacing_larger)
                )
            }
        }

        /**
         * The when covers every ReaderTheme, so adding a constant forces a new branch here and a
         * matching entry in themeTokens and themeItems.
         */
        fun themeToIndex(theme: ReaderTheme): Int = when (theme) {
            ReaderTheme.ORIGINAL -> 0
            ReaderTheme.SEPIA -> 1
            ReaderTheme.NIGHT -> 2
            ReaderTheme.PAPER -> 3
        }
    }
}
