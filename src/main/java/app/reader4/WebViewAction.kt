/*
 * Applies one fixed action to a reader web view. Variants 0 and 1 run the page's removeHighlight
 * script, and any other variant calls refreshPageState. The companion holds one shared instance
 * per variant.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

/**
 * Actions applied to each of the reader's web views.
 */
class WebViewAction(private val variant: Int) : (R2WebView) -> Unit {
    override fun invoke(webView: R2WebView) {
        when (variant) {
            0 -> webView.evaluateJavascript("removeHighlight();", null)
            1 -> webView.evaluateJavascript("removeHighlight();", null)
            else -> webView.refreshPageState()
        }
    }

    companion object {
        val REMOVE_HIGHLIGHT = WebViewAction(0)
        val REMOVE_HIGHLIGHT_ALT = WebViewAction(1)
        val CLEAR_ALL = WebViewAction(2)
    }
}
