/*
 * Tells the web view's listener that content is ready, when a listener is set.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class EpubActivityNotifier(
    private val webView: R2WebView
) {
    fun notifyListener() {
        // A null listener is skipped, but a non-null listener of another type throws here.
        val listener: R2EpubActivity? = webView.listener as R2EpubActivity?
        listener?.onContentReady()
    }
}
