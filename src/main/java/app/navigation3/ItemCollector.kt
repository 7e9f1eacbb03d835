/*
 * Forwards each emitted page number to a new PositionCollector, which updates the datasource and
 * scrolls the list.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView

class ItemCollector(
    private val view: ListNavigationView
) {
    suspend fun run() {
        view.pageNumber.collect { PositionCollector(view).emit(it) }
    }
}
