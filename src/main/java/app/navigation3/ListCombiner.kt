/*
 * Merges the view's TOC id flow with the active navigation list through BookmarkSuspendLambda and
 * hands each resulting list to ListSubmitter for the adapter.
 */
package app.navigation3

import app.bookmarks.BookmarkSuspendLambda
import app.bookmarks.NavigationViewModel
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import kotlinx.coroutines.flow.combine
import navigation.model.BaseModel2

class ListCombiner(
    private val datasource: NavigationViewModel,
    private val view: ListNavigationView
) {
    suspend fun run() {
        // The lambda re-runs whenever either flow emits, once both have emitted at least once.
        val activeNavFlow = combine(
            view.tocItems,
            datasource.activeNavFlow,
            BookmarkSuspendLambda(view, null, 2) as suspend (Any?, Any?) -> List<BaseModel2>
        )

        activeNavFlow.collect { list: List<BaseModel2> ->
            ListSubmitter(view).emit(list)
        }
    }
}
