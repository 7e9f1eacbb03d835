package app.analytics

import androidx.webkit.WebViewCompat
import app.config3.AppConfig
import app.context.AppContext
import app.account.AppStateStore
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.BaseApplication
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the installed WebView version, stores it and reports it for the IReader.
 *
 * @property persistenceEnabled When set, the stored WebView version is cleared before loading
 *
 */
internal class WebViewVersionLoader(private val persistenceEnabled: Boolean) {

  /**
   * Returns the stored WebView version when it can be used, otherwise reads the installed one,
   * stores and reports it. Returns null when loading fails.
   */
  suspend fun load(): String? {
    try {

      if (persistenceEnabled) {
        // Clear the stored version so that it is read again
        EntryPointAccessors.fromApplication(AppContext.appContext, AppComponent::class.java).appInfoRepository.updateData { it.setWebviewVersion("") }
      }

      // Use the stored version if present and the new reader can be used
      val persistence = EntryPointAccessors.fromApplication(AppContext.appContext, AppComponent::class.java).appInfoRepository.getWebviewVersion()
      // A stored value is reused only if it is not blank and the new reader is allowed; otherwise
      // it is read again.
      if (persistence.isNotBlank() &&
        AppConfig.canUseNewReader(EntryPointAccessors.fromApplication(AppContext.appContext, AppComponent::class.java).stateHolder)) {
        AppLog.logInfo("Webview version from persistence: $persistence")
        return persistence
      }

      val packageInfo = WebViewCompat.getCurrentWebViewPackage(AppContext.appContext)
      // Major version is the part before the first dot
      val version = packageInfo?.versionName
      // With no dot the whole string is kept, so "120.0.6099.230" gives "120" and "96" gives "96".
      val major = version?.substringBefore(".", version)
      val majorInt = if (version.isNullOrBlank()) null else {
        major?.toIntOrNull()
      }

      // A null, blank or non-numeric version, or a major below 80 such as "79.0", is looked up
      // from the user agent instead.
      val resolvedVersion = if (majorInt == null || majorInt < 80) {
        // Unknown or older package versions are looked up on the main thread
        withContext(Dispatchers.Main) {
          ChromeVersionLookup().lookup()
        }
      } else {
        version
      }
      // Save state
      EntryPointAccessors.fromApplication(AppContext.appContext, AppComponent::class.java).appInfoRepository.updateData { it.setWebviewVersion(resolvedVersion) }
      AppLog.logInfo("Webview version: $major")
      // Report the major version
      resolvedVersion!!.split(".").first().also { version ->
        val event = EventParam.WEBVIEW_VERSION.event
        BaseApplication.getAnalytics().logEvent(
          AnalyticsEvent.IREADER_WEBVIEW_VERSION.eventName,
          TranslatorList(listOf(StringValue(event, version))))
      }
      return resolvedVersion
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }
}
