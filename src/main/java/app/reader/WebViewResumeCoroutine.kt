/*
 * Delegates to the web view's filterMatchingAnchors and returns its result.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

suspend fun resumeWebView(webView: R2WebView) = webView.filterMatchingAnchors()
