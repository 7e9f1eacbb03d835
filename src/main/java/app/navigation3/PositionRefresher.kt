/*
 * Rebuilds the view's navigation from its current TOC index and the latest page-number value.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView

class PositionRefresher(
    private val view: ListNavigationView
) {
    fun run() {
        view.setupNavigation(
            view.currentTOCIndex,
            view.pageNumber.value
        )
    }
}
