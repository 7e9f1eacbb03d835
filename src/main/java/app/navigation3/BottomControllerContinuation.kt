/*
 * Holds a controller view and, when invoked, suspends on its jumpToHistoryIndex call and passes
 * back that call's result unchanged.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView

// Continuation for BottomControllerView.jumpToHistoryIndex, resumed with index 0.
class BottomControllerContinuation(
    private val controllerView: BottomControllerView
) {
    suspend operator fun invoke(): Any? {
        return controllerView.jumpToHistoryIndex(0)
    }
}
