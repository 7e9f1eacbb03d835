/*
 * Forwards each bookmark progress callback, with its displayed flag, to toggleBookmark.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

suspend fun observeBookmarks(webView: R2WebView) {
    webView.updateBookmarkProgress { bookmark, displayed ->
        toggleBookmark(webView, bookmark, displayed)
    }
}
