/*
 * Signals content readiness to the web view's listener, if there is one.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class ListenerNotifyJob(
    private val webView: R2BasicWebView
) {
    fun run() {
        // A null listener is skipped, but a listener of another type throws a cast error.
        val listener: R2EpubActivity? = webView.listener as R2EpubActivity?
        listener?.onContentReady()
    }
}
