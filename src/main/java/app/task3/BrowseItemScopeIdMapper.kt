/*
 * Turns a scope id into a BrowseItemScopePage id built with AvailabilityFilter.ALL and 0.
 */
package app.task3

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter

object BrowseItemScopeIdMapper: (Int) -> Any {
    override fun invoke(id: Int): Any {
        return BrowseItemScopePage.createId(id, AvailabilityFilter.ALL, 0)
    }
}
