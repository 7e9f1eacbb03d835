/*
 * Suspending wrapper that calls flush on the given web view.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

class WebViewFlushJob(
    private val webView: R2WebView
) {
    suspend fun run() {
        webView.flush()
    }
}
