/*
 * Holds app-wide settings read through injected providers: time zone, locale, theme, per-style
 * customized elements, a download flag, and the WebView version with whether its major version
 * reaches 80. Fields keep fixed defaults (UTC, system locale, standard theme, empty map) until the
 * suspend loaders run. loadCustomizedElements runs loadLocale, loadTimeZone and
 * updateWebViewVersion in that order, then fills theme, elements and flag.
 */
package app.config3

import app.account.LibraryInfoRepository
import app.analytics.CompatFlags
import app.analytics.WebViewVersionLoader
import app.loan.model2.ProductKey
import app.log.AppLog
import app.player.util.SettingsRepository
import com.calvano.digital.library.mobile.android.the_kraken.data.CustomizedElement
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.google.common.base.Strings
import java.util.Locale
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeZone

/**
 * Each provider is resolved with get() at every use rather than once, so each load reads whatever
 * the provider returns at that moment.
 */
class AppConfig(
    val coroutineServiceProvider: Provider<SettingsRepository>,
    val libraryCustomizationProvider: Provider<LibraryInfoRepository>,
    val configProvider: Provider<Int>
) {
    var timeZone: DateTimeZone = DateTimeZone.UTC
    var locale: Locale = Locale.getDefault()
    /**
     * Captured once at construction; loadLocale falls back to it whenever useDefaultLocale is
     * true.
     */
    var defaultLocale: Locale = Locale.getDefault()
    /**
     * Read by loadLocale; set to the inverse of readConfigFlagB by loadReaderAvailable, or by a
     * non-null argument to loadLocale.
     */
    var useDefaultLocale: Boolean = true

    var initialized = true

    var themeResId: Int = R.style.Theme_BorrowBoxStandardTheme_DayNight
    var readerAvailable: Boolean = false
    var customizedElements: Map<StyleDefinition, CustomizedElement?> = mapOf()
    var environmentFlag: Boolean = false

    var webViewVersion: String? = null // the version number of the current webview
    var webViewSupportsNewReader = true // the webview we have will work with the new reader

    fun getCustomizedElement(style: StyleDefinition): CustomizedElement? =
        customizedElements[style]

    fun shouldUseNewReader(): Boolean {
        if (!webViewSupportsNewReader) {
            AppLog.reportWarningWithTag(
                "AppConfig",
                "shouldUseNewReader; Webview too old; webviewversion ${webViewVersion}"
            )
        }
        return webViewSupportsNewReader
    }


    suspend fun loadReaderAvailable() {
        coroutineServiceProvider.get().run {
            // Only useDefaultLocale changes here; the locale itself is recomputed at the next
            // loadLocale call.
            useDefaultLocale = !readConfigFlagB()
        }
    }

    suspend fun loadTimeZone() {
        val name =
            (libraryCustomizationProvider.get().getCustomizationInfo2() as ProductKey).name

        // A null or empty name yields UTC with a logged message.
        timeZone = if (Strings.isNullOrEmpty(name)) {
            AppLog.reportMessage("Either LibraryCustomization does not exist or timeZone string is null; returning UTC")
            DateTimeZone.UTC
        } else {
            // forID throws for an ID that Joda does not recognise; such names also fall back to
            // UTC.
            try {
                DateTimeZone.forID(name)
            } catch (e: IllegalArgumentException) {
                AppLog.reportMessage("timeZone string is not recognised; returning UTC")
                DateTimeZone.UTC
            }
        }
    }

    suspend fun loadCustomizedElements(webViewExists: Boolean) {
        // A null argument keeps the current useDefaultLocale choice.
        loadLocale(null)
        loadTimeZone()
        updateWebViewVersion(webViewExists)

        coroutineServiceProvider.get().run {
            applyTheme { themeId ->
                themeResId = themeId
                // themeResId and readerAvailable are set only inside the callback, so they keep
                // their previous values if applyTheme never invokes it.
                readerAvailable = coroutineServiceProvider.get().isDarkModeActive(configProvider.get())
            }
        }

        // Builds a fresh map with a key for every StyleDefinition entry, including those whose
        // lookup returns null, and replaces the old map whole.
        customizedElements = StyleDefinition.entries.associateWith {
            libraryCustomizationProvider.get().getCustomizedElement(it)
        }

        environmentFlag = coroutineServiceProvider.get().isDownloadBlocked()
    }

    suspend fun loadLocale(useDefault: Boolean?) {
        useDefault?.run {
           useDefaultLocale = this
        }
        locale = if (useDefaultLocale) {
            defaultLocale
        } else {
            coroutineServiceProvider.get().getLocale()
        }
    }



    suspend fun updateWebViewVersion(webViewExists: Boolean) {
        // Reads the installed WebView version off the main thread
        webViewVersion = withContext(Dispatchers.IO) {
            WebViewVersionLoader(webViewExists).load()
        }
        AppLog.logInfoWithTag(
            "AppConfig",
            "updateWebViewVersion; webviewversion $webViewVersion"
        )
        // Must run after webViewVersion is assigned, since canUseNewReader reads it from this
        // config.
        webViewSupportsNewReader = canUseNewReader(this)
        CompatFlags.sizeSpec.isOnline()
    }

    companion object {
        fun canUseNewReader(config: AppConfig): Boolean {
            val webViewVersion = config.webViewVersion
            AppLog.logInfoWithTag("AppConfig", "canUseNewReader; webviewversion $webViewVersion")


            // With no dot substringBefore returns the whole string: "96.0.4664.45" gives 96
            // (true), while "80beta" gives null and falls to the regex, which extracts 80 (true).
            val majorVersion = webViewVersion?.substringBefore(".", webViewVersion)?.toIntOrNull()

            when {
                (majorVersion != null) -> {
                    return(majorVersion >= 80)
                }

                else -> {
                    // A null version is searched as "0", so it matches with group 0 and returns
                    // false; only text without leading digits skips this return.
                    val matchResult = Regex("^(\\d+).*").find(webViewVersion ?: "0")
                    matchResult?.groupValues?.takeIf { it.isNotEmpty() }?.let {
                        val groupVersion = it[1].toIntOrNull()
                        return groupVersion != null && groupVersion >= 80
                        }
                    }
                }

            // if we don't know the version assume it is correct.
            return true
        }
    }
}
