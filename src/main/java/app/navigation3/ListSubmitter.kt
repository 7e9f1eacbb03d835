/*
 * Submits a list to the view's adapter, putting a single EmptyModel.EMPTY entry in place of an
 * empty list so a placeholder row shows.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import navigation.model.BaseModel2
import navigation.model.EmptyModel

class ListSubmitter(
    private val view: ListNavigationView
) {
    fun emit(list: List<BaseModel2>) {
        if (list.isEmpty()) {
            view.adapter.submitList(listOf(EmptyModel.EMPTY))
        } else {
            view.adapter.submitList(list)
        }
    }
}
