/*
 * Merges newly resolved anchor positions from a web view into the view model's stored anchor
 * results, keeping the stored href percentages, and hands the merged copy to the view model.
 */
package app.reader

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

suspend fun loadAnchorLocators(webView: R2WebView) {
    // Without a listener nothing is requested or updated.
    val listener = webView.listener ?: return
    val epubActivity = listener as R2EpubActivity
    val viewModel = epubActivity.viewModel
    AppLog.logVerbose("Requesting anchor locators for ${webView.myId}")
    val positions = webView.resolveAnchorPositions()
    val existingResults = viewModel.anchorResults ?: R2CountingWebView.AnchorResults()
    // Works on a copy, leaving existingResults untouched. Matching old positions are dropped before the new positions are
    // appended.
    val sortedPositions = ArrayList(existingResults.anchorPositions).apply {
        // Example: existing [a, b, c] and new [b, d] give [a, c, b, d], so new positions end up
        // last, in their given order.
        removeAll { it in positions }
        addAll(positions)
    }
    val results = R2CountingWebView.AnchorResults().apply {
        hrefPercentages = existingResults.hrefPercentages
        anchorPositions = sortedPositions
    }
    viewModel.onAnchorsUpdated(results)
}
