package app.player.util

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.config3.AppConfig
import app.data.MultiDatabaseManager
import app.download3.AutoDownloadPolicy
import app.proto.AppSettings
import app.proto.SettingsBuilder
import datastore.ReaderDataContinuation
import datastore.ReaderUpdater
import com.bravato.BorrowBoxLibrary.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.AppLog

/**
 * Each getter reads the user settings afresh from the data store obtained with a null argument, so
 * every call sees the latest stored value. Writes go through updateSettings, and some of them then
 * ask AppConfig to reload.
 */
class SettingsRepository(private val dataStore: MultiDatabaseManager,  private val preferences: AppConfig):
    DownloadSource  {

    /**
     * Remote config supplies the "automatic_downloads" switch that gates both the auto-download
     * state and the prompt.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Picks a style in priority order and hands it to the callback. draculaTheme comes first, then
     * high-contrast light or dark, and every other path, including an exception, ends with
     * DayNight. For example, high contrast with "autoMode" resolves to "lightMode" and applies
     * LightContrast.
     */
    internal suspend fun applyTheme(apply: suspend (Int) -> Unit) {
        try {
            if (readConfigString()) {
                apply(R.style.Theme_BorrowBoxStandardTheme_Dracula)
                return
            }
            // Without high contrast, only the app-wide night mode is set here, and the method then
            // falls through to the DayNight style.
            if (!readConfigBoolean()) {
                // Outside high contrast the night mode follows the selected theme
                withContext(Dispatchers.Main.immediate) {
                    val nightMode = when (resolveThemeMode()) {
                        "lightMode" -> AppCompatDelegate.MODE_NIGHT_NO
                        "darkMode" -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    }
                    // Running on the immediate main dispatcher keeps this UI-level call on the
                    // main thread.
                    AppCompatDelegate.setDefaultNightMode(nightMode)
                }
            } else {
                // With high contrast on, "autoMode" never arrives here because resolveThemeMode
                // maps it to "lightMode". Any other stored value drops out of the when to
                // DayNight.
                when (resolveThemeMode()) {
                    "lightMode" -> {
                        apply(R.style.Theme_BorrowBoxStandardTheme_LightContrast)
                        return
                    }
                    "darkMode" -> {
                        apply(R.style.Theme_BorrowBoxStandardTheme_DarkContrast)
                        return
                    }
                }
            }
        } catch(e: Exception) {
            // The exception is logged instead of rethrown, so a failed settings read still applies
            // the DayNight style.
            AppLog.logException(e)
        }
        apply(R.style.Theme_BorrowBoxStandardTheme_DayNight)
    }

    /**
     * Reads the whole stored record but returns only its userSettings.
     */
    private suspend fun fetchConfig(): AppSettings {
        val store = dataStore.getDataStore(null)
        return ReaderDataContinuation(store).read().userSettings
    }

    /**
     * Copies the current settingsSixth into a builder, lets the caller modify it, and stores the
     * rebuilt message in a single update.
     */
    override suspend fun updateSettings(transform: (SettingsBuilder) -> Unit) {
        val store = dataStore.getDataStore(null)
        ReaderUpdater(store) {
            setSettingsSixthDirect(settingsSixth.toBuilder().also(transform).build())
        }.update()
    }

    internal suspend fun readConfigBoolean(): Boolean =
        fetchConfig().highContrastColors

    private suspend fun readConfigString(): Boolean =
        fetchConfig().draculaTheme

    /**
     * uiMode is a Configuration.uiMode value. With high contrast, only the stored theme decides.
     * Otherwise the app-wide night mode decides: FOLLOW_SYSTEM with UI_MODE_NIGHT_YES in uiMode
     * gives true. Any failure reports false.
     */
    internal suspend fun isDarkModeActive(uiMode: Int): Boolean {
        return try {
            if (readConfigBoolean()) {
                resolveThemeMode() == "darkMode"
            } else when (AppCompatDelegate.getDefaultNightMode()) {
                // Follow the system's night flag from the configuration
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY ->
                    (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                AppCompatDelegate.MODE_NIGHT_YES -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Turning the flag on while the theme is "autoMode" first stores "lightMode" as the label,
     * then stores the flag.
     */
    internal suspend fun updateTheme(isChecked: Boolean) {
        if (isChecked && resolveThemeMode() == "autoMode") {
            setDarkModeFlag("lightMode")
        }
        updateSettings { it.setFlagC(isChecked) }
    }

    override suspend fun getAutomaticDownloadsLimit2(): String =
        fetchConfig().automaticDownloadsLimit

    /**
     * After the label is stored, AppConfig reloads its customized elements so the change takes
     * effect.
     */
    internal suspend fun setDarkModeFlag(values: String) {
        updateSettings { it.setLabel(values) }
        preferences.loadCustomizedElements(false)
    }

    internal suspend fun readConfigInt(): Int =
        fetchConfig().localLoanCounter

    internal suspend fun readConfigFlagB(): Boolean = fetchConfig().hasLocale()

    internal suspend fun getLocale(): Locale {
        val lt = resolveLanguageTag()
        return Locale.forLanguageTag(lt)
    }

    suspend fun resolveLanguageTag(): String {
        // With no stored locale, the default locale from AppConfig is used.
        if (!fetchConfig().hasLocale()) return preferences.defaultLocale.toLanguageTag()
        val stored = fetchConfig().locale
        // A stored tag outside supportedLocales, such as "fr", also falls back to the default,
        // while "cy" is kept.
        return if (stored in supportedLocales.map { it.toLanguageTag() })
            stored else preferences.defaultLocale.toLanguageTag()
    }

    suspend fun resolveThemeMode(): String {
        var mode = fetchConfig().selectedTheme
        // High contrast has no automatic variant, so "autoMode" is read as "lightMode".
        if (readConfigBoolean() && mode == "autoMode") mode = "lightMode"
        return mode
    }

    suspend fun isSyncEnabled(): Boolean =
        !fetchConfig().progressSyncDisabled

    /**
     * Clears the settings through the builder, then has AppConfig reload the locale with true.
     */
    internal suspend fun enableFeature() {
        updateSettings { it.clearSettings() }
        preferences.loadLocale(true)
    }

    /**
     * Whether a magazine issue's reflow (text) edition is downloaded along with it. AppSettings
     * has no field of its own for it: it follows the accepted automatic downloads.
     */
    suspend fun isReflowDownloadEnabled(): Boolean = hasAcceptedAutoDownloads()

    internal suspend fun isDownloadBlocked(): Boolean = fetchConfig().sdcardUseCard

    override suspend fun hasLoanAccess(): Boolean = fetchConfig().instantBorrowReserve

    /**
     * Choosing NEVER also stores enabled as false, in a separate update before the policy name.
     * The name is stored as the enum's name, which getAutomaticDownloadsPolicy parses back.
     */
    override suspend fun setAutoDownloadPolicy(policy: AutoDownloadPolicy) {
        if (policy == AutoDownloadPolicy.NEVER) {
            updateSettings { it.setEnabled(false) }
        }
        updateSettings { it.setName(policy.name) }
    }

    /**
     * Any unknown or empty stored string is treated as NEVER.
     */
    internal suspend fun getAutomaticDownloadsPolicy(): AutoDownloadPolicy = when(getAutomaticDownloadsLimit2()) {
        "ALWAYS" -> AutoDownloadPolicy.ALWAYS
        "NEVER" -> AutoDownloadPolicy.NEVER
        "WIFI" -> AutoDownloadPolicy.WIFI
        else -> AutoDownloadPolicy.NEVER
    }

    suspend fun setStringPreference(value: String){
        updateSettings { it.setTitle(value) }
        preferences.loadLocale(false)
    }

    /**
     * The remote switch overrides the stored policy: when it is off, auto-download counts as
     * disabled whatever is stored.
     */
    private suspend fun isAutoDownloadEnabled(): Boolean {
        if (!remoteConfig.getBoolean("automatic_downloads")) return false
        return getAutomaticDownloadsPolicy() != AutoDownloadPolicy.NEVER
    }

    private suspend fun readAutoDownloadsAccepted(): Boolean =
        fetchConfig().automaticDownloadFinishedInit

    private suspend fun readAutoDownloadsDeclined(): Boolean =
        fetchConfig().automaticDownloadPromotionDialogShownOnce

    /**
     * Acceptance only counts while both the remote switch and a non-NEVER policy enable
     * auto-download.
     */
    internal suspend fun hasAcceptedAutoDownloads(): Boolean {
        if (!isAutoDownloadEnabled()) return false
        return readAutoDownloadsAccepted()
    }

    internal suspend fun isDownloadPolicyNotAlways(): Boolean =
        getAutomaticDownloadsPolicy() != AutoDownloadPolicy.ALWAYS

    /**
     * The warning applies only to the NEVER and WIFI policies, and it stays hidden once cellular
     * warnings are disabled.
     */
    internal suspend fun shouldShowCellularWarning(): Boolean {
        if (!isDownloadPolicyNotAlways()) return false
        return !fetchConfig().cellularShowWarningsDisabled
    }

    /**
     * Shown only while the remote switch is on, hasAcceptedAutoDownloads is false and the declined
     * flag is unset.
     */
    internal suspend fun shouldShowAutoDownloadsPrompt(): Boolean {
        if (!remoteConfig.getBoolean("automatic_downloads")) return false
        if (hasAcceptedAutoDownloads()) return false
        return !readAutoDownloadsDeclined()
    }

    /**
     * Like setDarkModeFlag, stores the value, then asks AppConfig to reload customized elements
     * with false.
     */
    internal suspend fun updateMode(enabled: Boolean) {
        updateSettings { it.setFlagD(enabled) }
        preferences.loadCustomizedElements(false)
    }

    companion object {
        /**
         * The language tags resolveLanguageTag accepts are English and "cy"; anything else falls
         * back to the default.
         */
        val supportedLocales = listOf(
            Locale.ENGLISH,
            Locale.forLanguageTag("cy")
        )
    }
}
