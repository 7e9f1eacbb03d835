/*
 * Computes the ids of TOC entries that have children and no action, leaving out the selected
 * item's parent, writes them to the view's tocItems and then cancels the given scope.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import navigation.model.BaseModel2
import navigation.model.TableOfContentsModel

class TitleFilter(
    private val view: ListNavigationView,
    private val scope: CoroutineScope
) {
    fun filter(list: List<BaseModel2>, position: Int) {
        // An out-of-range position, including any position on an empty list, changes nothing and
        // leaves the scope running.
        if (position !in list.indices) {
            return
        }

        view.tocItems.value = (
            list
                .filter { it.id != list[position].parentId }
                .filter { it is TableOfContentsModel && it.action == null && it.children > 0 }
                .mapNotNull { it.id }
                .toSet()
        )

        // Only the first valid position is handled; the collecting scope stops here
        if (position >= 0) {
            scope.cancel()
        }
    }
}
