package app.reader

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlinx.coroutines.q0_2
import kotlinx.coroutines.withContext

suspend fun initEpub(webView: R2CountingWebView, resourceId: String, position: Int, activity: EpubActivity) {
    // The counter update is skipped without a listener. A listener that isn't an R2EpubActivity
    // throws ClassCastException.
    webView.listener?.let { listener ->
        val epubActivity = listener as R2EpubActivity
        epubActivity.readerViewModel?.readerRepository?.updateCounter(resourceId, position)
    }
    // Settings load on q0_2.d, and initEpub returns only after they finish.
    withContext(q0_2.d) {
        loadReaderSettings(activity, webView)
    }
}
