/*
 * Stores the view's current TOC index and the given page number in the view's datasource, if it
 * has one, then scrolls the list to that TOC index.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView

class PositionCollector(
    private val view: ListNavigationView
) {
    fun emit(position: Int) {
        view.datasource?.run {
            selectedIndex.value = view.currentTOCIndex
            itemCount.value = position
        }

        view.scrollToTOCIndex(view.currentTOCIndex)
    }
}
