/*
 * Moves the reader back one page through the controller presenter, throwing IllegalStateException
 * when the activity has no presenter.
 */
package app.pdf.coroutines

import app.navigation.Direction
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class PreviousPageCoroutine(
    private val activity: PDFReaderActivity,
) {
    suspend fun invoke() {
        val presenter = activity.controllerPresenter
            ?: error("controllerPresenter")
        presenter.jumpToAdjacentPage(Direction.PREV)
    }
}
