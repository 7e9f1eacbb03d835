package app.navigation3

import app.bookmarks.BookmarkSuspendLambda
import app.bookmarks.NavigationViewModel
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import kotlinx.coroutines.flow.r0_2
import org.chromium.support_lib_boundary.util.b_2

class ListCombiner(
    private val datasource: NavigationViewModel,
    private val view: ListNavigationView
) {
    suspend fun run() {
        // Built from view.tocItems and the active navigation flow.
        val activeNavFlow = r0_2(
            view.tocItems,
            datasource.activeNavFlow,
            BookmarkSuspendLambda(view, null, 2),
            0
        )

        // Each list goes to a new ListSubmitter, which holds nothing but the view.
        b_2.s(activeNavFlow) { list ->
            ListSubmitter(view).emit(list)
        }
    }
}
