/*
 * Converts reader settings between the stored ReaderSettingsModel and the SettingsState of
 * toggles, sliders and selectors that UserSettings works with. fromPreferences builds a model for
 * saving. loadSettings reads one stored model, and buildPreferences turns that model back into a
 * SettingsState. loadPreferences chains these: it tries the product's settings, then the global
 * defaults, then built-in values. Each load gets its store or config through the Hilt entry point
 * on the application context, so AppContext must already hold a context.
 */
package app.reader.settings

import android.content.res.Configuration
import app.config3.AppConfig
import app.context.AppComponent
import app.context.AppContext
import app.settings.dao.RoomSettingsStore
import app.data.MultiDatabaseManager
import dagger.hilt.android.EntryPointAccessors
import app.epub.SettingsState
import app.epub.UserPropertyName
import app.log.AppLog
import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import kotlin.reflect.g0_2

class ReaderSettingsRepository {
    companion object {
        /**
         * Returns null only when id is null. The four selector values are kept as their toString()
         * text, which buildPreferences later looks up with indexOf in the matching token list.
         */
        fun fromPreferences(preferences: SettingsState, id: String?): ReaderSettingsModel? {
            id ?: return null

            // The Java model takes its fields in order; mask 0 keeps every one passed (scrollMode
            // stays at its default).
            return ReaderSettingsModel(
                id,
                g0_2.findBrightnessSetting(preferences, UserPropertyName.systemBrightness.ref).value,
                g0_2.findFloatProperty(preferences, UserPropertyName.brightness.ref).value,
                g0_2.findFloatProperty(preferences, UserPropertyName.fontSize.ref).value,
                g0_2.findBrightnessSetting(preferences, UserPropertyName.fontOverride.ref).value,
                g0_2.findAppearanceSettings(preferences, UserPropertyName.fontFamily.ref).toString(),
                g0_2.findAppearanceSettings(preferences, UserPropertyName.appearance.ref).toString(),
                g0_2.findAppearanceSettings(preferences, UserPropertyName.textAlignment.ref).toString(),
                g0_2.findAppearanceSettings(preferences, UserPropertyName.columnCount.ref).toString(),
                g0_2.findFloatProperty(preferences, UserPropertyName.pageMargins.ref).value,
                g0_2.findFloatProperty(preferences, UserPropertyName.wordSpacing.ref).value,
                g0_2.findFloatProperty(preferences, UserPropertyName.letterSpacing.ref).value,
                g0_2.findFloatProperty(preferences, UserPropertyName.lineHeight.ref).value,
                0
            )
        }
    }

    /**
     * Fallback users always read the global id; others read productId, or the global id when
     * productId is null. The global id is "DEFAULT_FXL" when the fixed service is available and
     * "DEFAULT" otherwise. For example, isFallbackUser false, productId null and
     * isFixedServiceAvailable true reads "DEFAULT_FXL".
     */
    suspend fun loadSettings(
        isFallbackUser: Boolean,
        isFixedServiceAvailable: Boolean,
        productId: String?,
        productFormat: ProductShort_OLD.Format?
    ): ReaderSettingsModel? {
        // A new store is built on every call from the application's entry point.
        val settingsStore = RoomSettingsStore(EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager)
        val appGlobalId = if (isFallbackUser) {
            if (isFixedServiceAvailable) "DEFAULT_FXL" else "DEFAULT"
        } else {
            productId ?: if (isFixedServiceAvailable) "DEFAULT_FXL" else "DEFAULT"
        }

        // A null format reads as ePub. Any read failure is reported and returned as null, so
        // callers see it the same as missing settings.
        return try {
            settingsStore.findSettings(
                productId = appGlobalId,
                format = productFormat ?: ProductShort_OLD.Format.ePub
            )
        } catch (error: Exception) {
            AppLog.reportException(error)
            null
        }
    }

    /**
     * Never returns null. The second try passes isFallbackUser = true so loadSettings ignores
     * productId; for a fallback user both tries read the same global id.
     */
    suspend fun loadPreferences(
        isFallbackUser: Boolean,
        isFixedServiceAvailable: Boolean,
        productId: String?,
        productFormat: ProductShort_OLD.Format?
    ): SettingsState {
        val productPreferences = buildPreferences(
            isFallbackUser = isFallbackUser,
            isFixedServiceAvailable = isFixedServiceAvailable,
            productId = productId,
            productFormat = productFormat
        )
        if (productPreferences != null) {
            return productPreferences
        }

        // Falls back to the stored global defaults, then to built-in values.
        return buildPreferences(
            isFallbackUser = true,
            isFixedServiceAvailable = isFixedServiceAvailable,
            productId = productId,
            productFormat = productFormat
        ) ?: run {
            // The built-in state uses the same keys, ranges and steps as buildPreferences, so only
            // the starting values differ. The config's readerAvailable flag picks the starting
            // theme.
            val apiService = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).appConfigProvider.get() as AppConfig

            SettingsState().apply {
                addToggle(
                    valueOn = UserSettings.brightnessTokens[0],
                    valueOff = UserSettings.brightnessTokens[1],
                    rsRef = "systemBrightness",
                    key = "--USER__systemBrightness",
                    defaultValue = true
                )
                addSlider(
                    value = 50F,
                    from = 0F,
                    to = 100F,
                    step = 1F,
                    name = "",
                    rsRef = "brightness",
                    key = "--USER__brightness"
                )
                // Index 2 needs themeTokens to hold at least three entries.
                val themeIndex = if (apiService.readerAvailable) 2 else 0
                addSelector(
                    index = themeIndex,
                    values = UserSettings.themeTokens,
                    rsRef = "appearance",
                    key = "--USER__appearance"
                )
                addSelector(
                    index = 0,
                    values = UserSettings.fontFamilies,
                    rsRef = "fontFamily",
                    key = "--USER__fontFamily"
                )
                addToggle(
                    valueOn = "readium-font-on",
                    valueOff = "readium-font-off",
                    rsRef = "fontOverride",
                    key = "--USER__fontOverride",
                    defaultValue = false
                )
                // Index 1 for alignment and columns is also the index buildPreferences falls back
                // to when a stored value is not in its list.
                addSelector(
                    index = 1,
                    values = UserSettings.alignmentValues,
                    rsRef = "textAlign",
                    key = "--USER__textAlign"
                )
                addSelector(
                    index = 1,
                    values = UserSettings.columnValues,
                    rsRef = "colCount",
                    key = "--USER__colCount"
                )
                // fontSize runs from 50 to 250 in steps of 5, which gives 41 positions, and starts
                // at 100.
                addSlider(
                    value = 100F,
                    from = 50F,
                    to = 250F,
                    step = 5F,
                    name = "%",
                    rsRef = "fontSize",
                    key = "--USER__fontSize"
                )
                addSlider(
                    value = 0F,
                    from = 0F,
                    to = 0.5F,
                    step = 0.25F,
                    name = "rem",
                    rsRef = "wordSpacing",
                    key = "--USER__wordSpacing"
                )
                addSlider(
                    value = 0F,
                    from = 0F,
                    to = 0.5F,
                    step = 0.0625F,
                    name = "em",
                    rsRef = "letterSpacing",
                    key = "--USER__letterSpacing"
                )
                addSlider(
                    value = 2F,
                    from = 0.5F,
                    to = 4F,
                    step = 0.25F,
                    name = "",
                    rsRef = "pageMargins",
                    key = "--USER__pageMargins"
                )
                addSlider(
                    value = 1.2F,
                    from = 0.8F,
                    to = 2.6F,
                    step = 0.2F,
                    name = "",
                    rsRef = "lineHeight",
                    key = "--USER__lineHeight"
                )
            }
        }
    }

    /**
     * Returns null when loadSettings finds nothing or fails, which lets loadPreferences move on to
     * its next source. Stored slider values are passed as they are; nothing here clamps them to
     * from..to.
     */
    suspend fun buildPreferences(
        isFallbackUser: Boolean,
        isFixedServiceAvailable: Boolean,
        productId: String?,
        productFormat: ProductShort_OLD.Format?
    ): SettingsState? {
        val readerSettings = loadSettings(
            isFallbackUser = isFallbackUser,
            isFixedServiceAvailable = isFixedServiceAvailable,
            productId = productId,
            productFormat = productFormat
        ) ?: return null

        return SettingsState().apply {
            addToggle(
                valueOn = UserSettings.brightnessTokens[0],
                valueOff = UserSettings.brightnessTokens[1],
                rsRef = "systemBrightness",
                key = "--USER__systemBrightness",
                defaultValue = readerSettings.systemBrightness
            )
            addSlider(
                value = readerSettings.brightness,
                from = 0F,
                to = 100F,
                step = 1F,
                name = "",
                rsRef = "brightness",
                key = "--USER__brightness"
            )
            // When the fixed service is available, the stored appearance is ignored and the theme
            // follows the system night mode. A UI_MODE_NIGHT_YES configuration picks
            // "readium-night-on", and any other picks "readium-default-on".
            val theme = if (isFixedServiceAvailable) {
                val isNightMode = run {
                    val configuration = AppContext.getContext().resources.configuration

                    (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                }
                if (isNightMode) "readium-night-on" else "readium-default-on"
            } else {
                readerSettings.appearance
            }
            // A theme missing from themeTokens gives indexOf -1 and falls back to index 0. Font
            // family does the same, while alignment and columns fall back to 1.
            val themeIndex = UserSettings.themeTokens
                .indexOf(theme)
                .takeIf { it >= 0 }
                ?: 0

            addSelector(
                index = themeIndex,
                values = UserSettings.themeTokens,
                rsRef = "appearance",
                key = "--USER__appearance"
            )
            val fontFamilyIndex = UserSettings.fontFamilies
                .indexOf(readerSettings.fontFamily)
                .takeIf { it >= 0 }
                ?: 0
            addSelector(
                index = fontFamilyIndex,
                values = UserSettings.fontFamilies,
                rsRef = "fontFamily",
                key = "--USER__fontFamily"
            )
            addToggle(
                valueOn = "readium-font-on",
                valueOff = "readium-font-off",
                rsRef = "fontOverride",
                key = "--USER__fontOverride",
                defaultValue = readerSettings.fontOverride
            )
            val textAlignIndex = UserSettings.alignmentValues
                .indexOf(readerSettings.textAlign)
                .takeIf { it >= 0 }
                ?: 1
            addSelector(
                index = textAlignIndex,
                values = UserSettings.alignmentValues,
                rsRef = "textAlign",
                key = "--USER__textAlign"
            )
            // The fixed-layout defaults always use the default column count.
            val colCountIndex = UserSettings.columnValues
                .indexOf(readerSettings.colCount)
                .takeIf { it >= 0 && readerSettings.productId != "DEFAULT_FXL" }
                ?: 1
            // For example, a "DEFAULT_FXL" row whose colCount sits at index 0 still gets index 1;
            // any other row keeps its own found index.
            addSelector(
                index = colCountIndex,
                values = UserSettings.columnValues,
                rsRef = "colCount",
                key = "--USER__colCount"
            )
            addSlider(
                value = readerSettings.fontSize,
                from = 50F,
                to = 250F,
                step = 5F,
                name = "%",
                rsRef = "fontSize",
                key = "--USER__fontSize"
            )
            // With 0.25 rem steps, only 0, 0.25 and 0.5 are reachable; letterSpacing below has
            // nine positions of 0.0625 em.
            addSlider(
                value = readerSettings.wordSpacing,
                from = 0F,
                to = 0.5F,
                step = 0.25F,
                name = "rem",
                rsRef = "wordSpacing",
                key = "--USER__wordSpacing"
            )
            addSlider(
                value = readerSettings.letterSpacing,
                from = 0F,
                to = 0.5F,
                step = 0.0625F,
                name = "em",
                rsRef = "letterSpacing",
                key = "--USER__letterSpacing"
            )
            // pageMargins has 15 positions from 0.5 to 4; the built-in default of 2 is the
            // seventh.
            addSlider(
                value = readerSettings.pageMargins,
                from = 0.5F,
                to = 4F,
                step = 0.25F,
                name = "",
                rsRef = "pageMargins",
                key = "--USER__pageMargins"
            )
            // lineHeight has ten positions from 0.8 to 2.6; the built-in default of 1.2 is the
            // third.
            addSlider(
                value = readerSettings.lineHeight,
                from = 0.8F,
                to = 2.6F,
                step = 0.2F,
                name = "",
                rsRef = "lineHeight",
                key = "--USER__lineHeight"
            )
        }
    }
}
