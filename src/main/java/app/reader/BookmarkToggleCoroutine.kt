package app.reader

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.g0_2

suspend fun toggleBookmark(webView: R2BasicWebView, bookmark: Bookmark, displayed: Boolean) {
    val publication = webView.publication
    // Without a publication, or when g0_2.isFixedLayout is false, the toggle is silently dropped.
    if (publication != null && g0_2.isFixedLayout(publication)) {
        webView.notifyDogearToggled(displayed)
    }
}
