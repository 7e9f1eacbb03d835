/*
 * Reads the Chrome version of the system WebView by creating a throwaway WebView and taking the
 * text after Chrome/ in its default user agent, returning -1 when no such token exists; the
 * original agent is restored and the WebView destroyed.
 */
package app.analytics

import android.webkit.WebView
import app.context.AppContext

class ChromeVersionLookup {
    fun lookup(): String {
        val context = AppContext.requireContext()
        val webView = WebView(context)
        val webViewUserAgent: String? = webView.settings.userAgentString
        // Resetting to null exposes the default user agent, which carries the Chrome token
        webView.settings.userAgentString = null
        val defaultUserAgent = webView.settings.userAgentString
        var patternString = "Chrome/"
        val chromeUserAgent = defaultUserAgent.split(" ").find { it.startsWith(patternString) }
        val chromeVersion = chromeUserAgent?.substringAfter(patternString) ?: "-1"
        webView.settings.userAgentString = webViewUserAgent
        webView.destroy()
        return chromeVersion;
    }
}
