package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import org.chromium.support_lib_boundary.util.b_2

class ItemCollector(
    private val view: ListNavigationView
) {
    suspend fun run() {
        // A new PositionCollector is built for every value passed to this callback.
        b_2.s(view.pageNumber) { PositionCollector(view).emit(it) }
    }
}
