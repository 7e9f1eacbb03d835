/*
 * Accepts a BrowseItemScopePage only when the AVAILABILITY_FILTER field of its id is
 * AvailabilityFilter.ALL; an input of any other type fails the cast and throws ClassCastException.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;
import com.google.common.base.Predicate;

public final class AllAvailabilityFilter implements Predicate {
    public AllAvailabilityFilter() {
    }

    @Override
    public final boolean apply(Object obj) {
        return ((BrowseItemScopePage) obj).getId().field(BrowseItemScopePage.ID.AVAILABILITY_FILTER) == AvailabilityFilter.ALL;
    }
}
