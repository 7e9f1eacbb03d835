/*
 * Moves forward one step in the reader. For listener kind 0, the PDF reader's presenter goes to
 * the next bookmark. For any other kind, the EPUB bottom controller jumps to the history index
 * after the current one.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import app.pdf.coroutines.LocaleActivityCallback

class NextPageNavigation(
    private val view: BottomControllerView
) {
    suspend fun run() {
        // Returns if there is no listener; a listener of any other type fails the cast.
        val listener = (view.historyHeadListener ?: return) as LocaleActivityCallback

        when (listener.kind) {
            0 -> (listener.activity as PDFReaderActivity).controllerPresenter.goToNextBookmark()
            else -> {
                val history = (listener.activity as EpubActivity).bottomController()
                val nextStackIndex = history.historyIndex + 1
                history.jumpToHistoryIndex(nextStackIndex)
            }
        }
    }
}
