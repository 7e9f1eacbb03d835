/*
 * Moves back one step in the reader. For listener kind 0, the PDF reader's presenter goes to the
 * previous bookmark. Otherwise the EPUB bottom controller jumps to the history entry before the
 * index held on entry.
 */
package app.navigation3

import app.geofence.LibraryUtils
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import app.pdf.coroutines.LocaleActivityCallback

class PreviousPageNavigation(
    private val view: BottomControllerView
) {
    suspend fun run() {
        val listener = (view.historyHeadListener ?: return) as LocaleActivityCallback

        when (listener.kind) {
            0 -> (listener.activity as PDFReaderActivity).controllerPresenter.goToPreviousBookmark()
            else -> {
                val activity = listener.activity as EpubActivity
                val history = activity.bottomController()
                val position = activity.currentLocator(null)
                // Captured before any push, so the jump target is one below the index as it stood
                // on entry.
                val upToHerePageSize = history.historyIndex
                // An index equal to the stack size means the reader sits past the last saved
                // entry. For example, with size 3 and index 3, the current locator is pushed and
                // the jump goes to index 2.
                if (
                    LibraryUtils.isNotEmpty(history.historyStack) &&
                    history.historyStack.size == history.historyIndex
                ) {
                    // Save current position if at top of stack
                    history.pushHistory(position)
                }

                val previousStackIndex = upToHerePageSize - 1
                history.jumpToHistoryIndex(previousStackIndex)
            }
        }
    }
}
