/*
 * Suspends until the result of the getScrollPercentage() JavaScript call in the current web view
 * reaches a JsValueCallback tied to this continuation.
 */
package app.reader4

import app.pager.ReaderFragmentApi
import kotlin.coroutines.suspendCoroutine

suspend fun ScrollPercentageCoroutine(webViewHolder: ReaderFragmentApi): Any = suspendCoroutine {
    // Without a web view, the callback is handed the string "null" at once and no JavaScript runs.
    webViewHolder.currentWebView?.evaluateJavascript(
        "getScrollPercentage();",
        JsValueCallback(0, it),
    ) ?: JsValueCallback(0, it).onReceiveValue("null")
}
