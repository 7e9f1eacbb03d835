/*
 * Handles seek bar events. A completed seek jumps to the chosen page. Partial or UI-only moves
 * preview a location without jumping. The preview maps the page number through the counting
 * results to a reading-order resource and a progression within it. It loads that position in a
 * coroutine and refreshes the bottom page indicator.
 */
package app.reader4

import app.log.AppLog
import app.navigation3.SeekBarComplete
import app.navigation3.SeekBarEvent
import app.navigation3.SeekBarHandler
import app.navigation3.SeekBarPartial
import app.navigation3.SeekBarUiOnly
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.navigation3.DoublePage
import app.epub.Locator
import app.epub.Locations

class NavigationEventCollector(private val activity: EpubActivity) : SeekBarHandler {

    override suspend fun handleEvent(event: SeekBarEvent) {
        when (event) {
            is SeekBarComplete -> {
                // Marks a jump as pending before starting the page sync.
                activity.pager().fragmentJumpPending = true
                activity.startSync(Page2(event.progress), true)
            }
            is SeekBarPartial, is SeekBarUiOnly-> {
                try {
                    // Without counting results there is no preview, and the handler returns.
                    val counting: R2CountingWebView.CountingResults = activity.viewModel.countingResults ?: return
                    val pageNumber: Int = event.progress
                    var running = 0
                    var readingProgressionPages = 0.0
                    // Adds up page counts per resource until the target page falls inside one. For
                    // example, counts 10 and 20 with page 15 give (15-10)/20 = 0.25. Past the last
                    // resource, progression stays 0.0.
                    for ((_, pageCount) in counting.pagesByIndex) {
                        val nextRunning = running + pageCount
                        if (nextRunning > pageNumber) {
                            readingProgressionPages = (pageNumber - running).toDouble() / pageCount
                            break
                        }
                        running = nextRunning
                    }
                    val resourceIndex: Int = counting.getResourceIndexForPage(pageNumber)
                    // A null href becomes an empty string.
                    val href: String = activity.session().publication.readingOrder[resourceIndex].href ?: ""
                    activity.lifecycleScope.launch { loadCountingCoroutine(activity, href, readingProgressionPages) }
                    activity.bottomController().updatePageIndicator(ProductShort_OLD.Format.ePub, activity.isTextViewMode(), activity.pageSelectionFor(pageNumber), activity.viewModel.countingResults?.pageCount ?: 0, activity.pageSelectionFor(pageNumber) is DoublePage, activity.resources.configuration.orientation, Locator(href, "", activity.session().publication.readingOrder[resourceIndex].title, Locations(progression = readingProgressionPages)))
                } catch (e: Exception) {
                    AppLog.reportException(e)
                }
            }
        }
    }
}
