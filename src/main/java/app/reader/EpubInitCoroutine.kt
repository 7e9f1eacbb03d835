/*
 * Records the resource id and position in the reader repository, then loads reader settings into
 * the counting view on the IO dispatcher.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initEpub(webView: R2CountingWebView, resourceId: String, position: Int, activity: EpubActivity) {
    // Without a listener the counter update is skipped, but settings still load.
    webView.listener?.let { listener ->
        val epubActivity = listener as R2EpubActivity
        epubActivity.viewModel.readerRepository.updateCounter(resourceId, position)
    }
    // Settings load on Dispatchers.IO, and initEpub returns only after they finish.
    withContext(Dispatchers.IO) {
        loadReaderSettings(activity, webView)
    }
}
