/*
 * Picks a filter: ALL when the flag is off, otherwise ONLINE_AVAILABLE or OFFLINE_AVAILABLE
 * according to the network status.
 */
package com.calvano.digital.library.mobile.android.entity.model.util;

import app.analytics.NetworkStatus;

public enum AvailabilityFilter {
    ALL,
    OFFLINE_AVAILABLE,
    ONLINE_AVAILABLE;

    public static AvailabilityFilter get(Boolean filterEnabled, NetworkStatus networkStatus) {
        // A null flag throws on unboxing, and an enabled flag with any other status throws
        // RuntimeException.
        if (filterEnabled) {
            switch (networkStatus) {
                case ONLINE:
                    return ONLINE_AVAILABLE;
                case OFFLINE:
                    return OFFLINE_AVAILABLE;
            }

            throw new RuntimeException("Unknown connectivity.");
        }
        else {
            return ALL;
        }
    }
}
