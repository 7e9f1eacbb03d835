/*
 * Shows images in the adapter only when the current page can reflow, then displays the table of
 * contents.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView

class ReflowStateLoader(
    private val view: ListNavigationView
) {
    suspend fun run() {
        view.adapter.showImages = view.pdfReflowController.canReflowCurrent()

        view.showTOC()
    }
}
