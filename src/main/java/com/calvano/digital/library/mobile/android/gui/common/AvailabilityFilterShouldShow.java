/*
 * Immutable value saying whether the availability filter should be shown, compared and hashed by
 * that single flag.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public final class AvailabilityFilterShouldShow {
    public final boolean show;

    public AvailabilityFilterShouldShow(boolean show) {
        this.show = show;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvailabilityFilterShouldShow)) {
            return false;
        }
        return show == ((AvailabilityFilterShouldShow) obj).show;
    }

    @Override
    public int hashCode() {
        // Matches Boolean.hashCode: 1231 for true and 1237 for false, so equal instances share a
        // hash.
        return show ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "AvailabilityFilterShouldShow(show=" + show + ")";
    }
}
