/*
 * Turns a tap on PDF content into a request to switch readers, but only once the document's reflow
 * is ready. With a highlight provider, the tapped point is matched against the shown highlight
 * views, and the chapter of the first hit goes to the presenter; a null point then prepares no
 * switch. Without a provider, the switch is prepared with no chapter.
 */
package app.continuation

import android.graphics.PointF
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import app.log.AppLog
import app.reflow.ReaderTapSource

class ContentClickAction(
    private val activity: PDFReaderActivity,
    private val point: PointF?,
    private val presenter: PdfLifeCyclePresenter,
    private val pageIndex: Int
) {
    suspend operator fun invoke() {
        if (activity.reflowRepository().isReflowReady(activity.documentId())) {
            val provider = activity.highlightProvider
            if (provider != null) {
                point?.let { p ->
                    AppLog.logDebugWithTag("PDFREFLOW", "checkClickTarget $p")
                    val highlightData = provider.shownViews
                        .filter { view ->
                            // check for passed point
                            view.pdfCoords.run {
                                // Bottom must lie below top because PDF y grows upward, so empty
                                // or inverted rectangles never match. Left and bottom edges are
                                // inclusive, right and top exclusive: with left 10 and right 20, a
                                // point at x 20 misses.
                                left < right && bottom < top &&
                                        p.x        >= left && p.x        < right &&
                                        p.y        >= bottom && p.y        < top
                            }
                        }
                        .map { it.customData }
                        .firstOrNull()

                    presenter.prepareReaderSwitch(
                        pageIndex,
                        highlightData?.chapter,
                        null,
                        null,
                        ReaderTapSource.CONTENT_CLICK
                    )
                }
            } else {
                presenter.prepareReaderSwitch(pageIndex, null, null, null, ReaderTapSource.CONTENT_CLICK)
            }
        }
    }
}
