/*
 * Holds a titled list of slider data as a TimestampedItem stamped with its creation time in
 * milliseconds, which getExpiry reports. id is always null. equals and hashCode compare all four
 * fields, so two instances built from the same data in different milliseconds are unequal.
 */
package app.home2;


import app.di.TimestampedItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ListItemData implements TimestampedItem {
    public final String headingTitle;
    public final List sliderData;
    public final String id;
    public final Long lastUpdate;

    public ListItemData(String headingTitle, ArrayList sliderData) {
        // Read once at construction; lastUpdate is final, so the stamp never moves.
        Long now = System.currentTimeMillis();
        this.headingTitle = headingTitle;
        this.sliderData = sliderData;
        id = null;
        lastUpdate = now;
    }

    @Override
    public final Long getExpiry() {
        return lastUpdate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItemData)) {
            return false;
        }
        ListItemData other = (ListItemData) o;
        // Intrinsics.areEqual is null-safe, so two null fields compare equal.
        if (!Intrinsics.areEqual(headingTitle, other.headingTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(sliderData, other.sliderData)) {
            return false;
        }
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastUpdate, other.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final int hashCode() {
        // Unlike id and lastUpdate, headingTitle and sliderData are not null-checked here, so if
        // either is null hashCode throws NullPointerException, even though equals accepts it.
        int result = headingTitle.hashCode() * 31;
        result = (result + sliderData.hashCode()) * 31;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        return result + (lastUpdate != null ? lastUpdate.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ListItemData(headingTitle=" + headingTitle + ", sliderData=" + sliderData + ", id=" + id + ", lastUpdate=" + lastUpdate + ")";
    }
}
