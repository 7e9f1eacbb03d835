/*
 * Reads the reader's current state from the activity and pushes it to the bottom controller in one
 * bindState call, with the format fixed to ePub and the page to zero.
 */
package app.epub.location

import app.navigation3.SinglePage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Refreshes the bottom controller with the current book state.
 */
class BottomBarUpdateCoroutine(
    private val activity: R2EpubActivity
) {
    suspend fun run() {
        val bottomView = activity.bottomController()
        val ePUB = ProductShort_OLD.Format.ePub
        val readerRepository = activity.getReaderRepository()
        val r = readerRepository.hasBookmark(activity.bookId)
        val singlePage = SinglePage(0)
        val webView = activity.countingWebView
        // False when there is no counting web view, so a missing view reads as not counting.
        val isCounting = webView != null && webView.counting
        // toInt on a Number truncates, so a fractional word count would be rounded toward zero.
        val nbCurrentWords = (activity.viewModel.currentWordCount.value as Number).toInt()
        bottomView.bindState(ePUB, r, singlePage, 0, isCounting, nbCurrentWords, null)
    }
}
