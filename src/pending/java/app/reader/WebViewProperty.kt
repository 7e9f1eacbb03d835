/*
 * Function object whose fixed index picks what it returns: 0 gives the reader helper, 1 gives
 * pubBox, 2 gives the loaded content, and any other index gives the reader controller.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView

class WebViewProperty(
    private val index: Int,
    private val webView: R2BasicWebView
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            // Throws if the activity is not an EpubActivity.
            0 -> (webView.activity as? EpubActivity)!!.provideReaderHelper()
            1 -> webView.epubContentProvider.pubBox
            2 -> webView.epubContentProvider.loadContent()
            else -> (webView.activity as? EpubActivity)!!.provideReaderController()
        }
    }
}
