/*
 * Maps a tap side to a reader action. LEFT moves to the previous page and RIGHT to the next page
 * through the presenter's data source. Any other side toggles the reader controls.
 */
package app.continuation

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

class SideNavigationAction(
    private val side: PageSwipeDirection,
    private val presenter: PdfLifeCyclePresenter,
    private val activity: PDFReaderActivity
) {
    suspend operator fun invoke() {
        when {
            side == PageSwipeDirection.LEFT ->
                presenter.dataSource.previousPage()
            side == PageSwipeDirection.RIGHT ->
                presenter.dataSource.nextPage()
            else -> {
                // Controls that are shown get hidden, and hidden ones get shown.
                if (activity.isControlsVisible())
                    activity.hideControls()
                else
                    activity.showControls()
            }
        }
    }
}
