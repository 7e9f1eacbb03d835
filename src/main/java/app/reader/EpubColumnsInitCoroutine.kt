/*
 * Emits the page column count to the reader view model's page flow, forcing one column whenever
 * the activity reports a single column.
 */
package app.reader

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

suspend fun initEpubColumns(webView: R2BasicWebView, columnCount: String) {
    try {
        webView.listener?.let { listener ->
            val epubActivity = listener as R2EpubActivity
            epubActivity.viewModel.pageFlow.let { flow ->
                val columns = if (epubActivity.columnCount() == 1) 1 else columnCount.toInt()
                // Example: activity count 1 with "3" emits 1; activity count 2 with "3" emits 3.
                flow.emit(columns)
            }
        }
    } catch (exception: Exception) {
        // Any exception, including a failed cast or number parse, is only reported, not rethrown.
        AppLog.reportMessageWithTag("READER", "Failed to init epub columns")
    }
}
