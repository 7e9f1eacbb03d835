/*
 * Pairs a list of ids with the Availability entity class, which is fixed when the query is built.
 */
package app.access;

import com.calvano.digital.library.mobile.android.entity.model.Availability;

import java.util.Collection;
import java.util.LinkedList;

public final class AvailabilityQuery {
    public final Collection ids;
    public final Class entityClass = Availability.class;

    public AvailabilityQuery(LinkedList ids) {
        this.ids = ids;
    }
}
