/*
 * Moves the reader's controller to the next outline entry through jumpToOutline with
 * Direction.NEXT.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.navigation.Direction

class ControllerNextCoroutine(private val activity: PDFReaderActivity) {

    suspend fun run() {
        activity.controllerPresenter.jumpToOutline(Direction.NEXT)
    }
}
