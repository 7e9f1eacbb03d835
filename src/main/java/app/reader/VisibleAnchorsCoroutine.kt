/*
 * Suspends until the page's getVisibleAnchors script returns, with anchorIds inserted verbatim as
 * the contents of a JavaScript array literal.
 */
package app.reader

import app.reader4.JsValueCallback
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.coroutines.suspendCoroutine

suspend fun visibleAnchors(webView: R2WebView, anchorIds: String): Any? {
    val jsRef = "getVisibleAnchors([$anchorIds]);"
    return suspendCoroutine<Any?> { continuation ->
        webView.evaluateJavascript(jsRef, JsValueCallback(2, continuation))
    }
}
