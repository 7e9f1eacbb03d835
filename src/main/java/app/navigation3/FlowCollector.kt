/*
 * Feeds each pairing of the view model's selected index and active navigation list into a
 * TitleFilter that shares this collector's scope.
 */
package app.navigation3

import app.bookmarks.NavigationViewModel
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect

class FlowCollector(
    private val scope: CoroutineScope,
    private val datasource: NavigationViewModel,
    private val view: ListNavigationView
) {
    suspend fun run() {
        val selectedIndex = datasource.selectedIndex
        val activeNavFlow = datasource.activeNavFlow
        val titleFilter = TitleFilter(view, scope)

        // combine waits until both flows have emitted, and collect returns only when the flows end
        // or the filter cancels the shared scope.
        combine(
            selectedIndex,
            activeNavFlow
        ) { position, list -> titleFilter.filter(list, position) }.collect()
    }
}
