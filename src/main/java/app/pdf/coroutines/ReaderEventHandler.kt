/*
 * Routes seek bar events from the reader to the activity. A completed drag always jumps to the
 * given page, and a partial drag jumps only while the activity's restriction state is false. A
 * UI-only event just refreshes the chapter label and page indicator in the bottom controller. Any
 * other event type is ignored.
 */
package app.pdf.coroutines

import app.navigation3.SeekBarComplete
import app.navigation3.SeekBarEvent
import app.navigation3.SeekBarHandler
import app.navigation3.SeekBarPartial
import app.navigation3.SeekBarUiOnly
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlin.reflect.g0_2

class ReaderEventHandler(private val activity: PDFReaderActivity) : SeekBarHandler {
    override suspend fun handleEvent(event: SeekBarEvent) {
        when (event) {
            is SeekBarComplete -> {
                activity.controllerPresenter.jumpToPage(event.progress)
            }

            is SeekBarPartial -> {
                if (!activity.restrictionState.value) {
                    activity.controllerPresenter.jumpToPage(event.progress)
                }
            }

            is SeekBarUiOnly -> {
                // UI-only updates need a PDF fragment, and without one the event is dropped.
                activity.pdfFragment?.let {
                    val progress = g0_2.getPageSpread(
                        it,
                        event.progress
                    )
                    val currentPage = activity.currentPage
                    // The chapter comes from the activity's current page, not from the event's
                    // progress.
                    val chapterShortInfo = activity.findChapterForPage(currentPage)
                    // When no chapter matches, neither the chapter label nor the page indicator is
                    // updated.
                    if (chapterShortInfo != null) {
                        activity.binding.bottomController.setChapter(chapterShortInfo.parentTitle)
                        val bottomControllerView = activity.binding.bottomController
                        val format = ProductShort_OLD.Format.PDF
                        val reflow = activity.getReflowRepository().hasReflow(
                            activity.getReflowId()
                        )
                        val pdfDocument = activity.getPdfDocument()
                        // A missing document shows a page count of zero.
                        bottomControllerView.updatePageIndicator(
                            format, reflow, progress,
                            pdfDocument?.getPageCount() ?: 0,
                            false,
                            activity.resources.configuration.orientation,
                            null
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
