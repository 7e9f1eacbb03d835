/*
 * Immutable event carrying the new checked state of the availability filter, equal to another
 * event by that flag alone.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public final class AvailabilityFilterChangedEvent {
    public final boolean isChecked;

    public AvailabilityFilterChangedEvent(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvailabilityFilterChangedEvent)) {
            return false;
        }
        return isChecked == ((AvailabilityFilterChangedEvent) obj).isChecked;
    }

    @Override
    public int hashCode() {
        // Uses the same values as Boolean.hashCode, so equal events hash alike: true gives 1231
        // and false gives 1237.
        return isChecked ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "AvailabilityFilterChangedEvent(isChecked=" + isChecked + ")";
    }
}
