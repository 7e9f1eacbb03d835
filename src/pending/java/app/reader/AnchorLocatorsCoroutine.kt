package app.reader

import app.account.UpdateSwitchFunction
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlin.collections.y_2

suspend fun loadAnchorLocators(webView: R2WebView) {
    // Returns quietly without a listener or view model. A listener of another type throws
    // ClassCastException.
    val listener = webView.listener ?: return
    val epubActivity = listener as R2EpubActivity
    val viewModel = epubActivity.viewModel
    AppLog.logVerbose("Requesting anchor locators for ${webView.myId}")
    val positions = R2WebView.resolveAnchorPositions(webView)
    // With no earlier results, it starts from a default AnchorResults.
    val existingResults = viewModel.anchorResults ?: R2CountingWebView.AnchorResults()
    // Works on a copy, leaving existingResults untouched. y_2.n1 runs before the new positions are
    // appended.
    val sortedPositions = ArrayList(existingResults.anchorPositions).apply {
        y_2.n1(this, UpdateSwitchFunction(2, positions))
        addAll(positions)
    }
    // The new results keep the earlier hrefPercentages and carry the merged positions.
    val results = R2CountingWebView.AnchorResults().apply {
        hrefPercentages = existingResults.hrefPercentages
        anchorPositions = sortedPositions
    }
    viewModel.onAnchorsUpdated(results)
}
