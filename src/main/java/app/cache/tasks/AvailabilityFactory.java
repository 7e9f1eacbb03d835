/*
 * Maps a product id string to an Availability marked AVAILABLE and stamped with the caching
 * timestamp given at construction, so one Guava Function instance gives every id it transforms the
 * same timestamp.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.Availability;

import com.google.common.base.Function;

public final class AvailabilityFactory implements Function {
    public final long timestamp;

    public AvailabilityFactory(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object apply(Object input) {
        String id = (String) input;
        Availability availability = new Availability(id, null, Availability.AvailabilityType.AVAILABLE);
        availability.specialSetCachingTimestamp(timestamp);
        return availability;
    }
}
