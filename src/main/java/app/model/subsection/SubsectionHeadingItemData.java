/*
 * Subsection heading item holding display text and spoken text, with no ID and a timestamp taken
 * at construction.
 */
package app.model.subsection;

import kotlin.jvm.internal.Intrinsics;
import app.di.TimestampedItem;


public final class SubsectionHeadingItemData implements TimestampedItem {
    public final String itemText;
    public final String spokenText;
    public final String id;
    public final Long lastUpdate;

    public SubsectionHeadingItemData(String itemText, String spokenText) {
        // Every instance is stamped with the current time in milliseconds and gets a null id, so
        // getId always returns null.
        Long lastUpdate = System.currentTimeMillis();
        this.itemText = itemText;
        this.spokenText = spokenText;
        this.id = null;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns that construction time.
     */
    @Override
    public final Long getExpiry() {
        return lastUpdate;
    }

    /**
     * The timestamp is part of equality, so the same two texts built 5 ms apart give unequal
     * items.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SubsectionHeadingItemData)) return false;
        SubsectionHeadingItemData other = (SubsectionHeadingItemData) obj;
        return Intrinsics.areEqual(itemText, other.itemText) &&
                Intrinsics.areEqual(spokenText, other.spokenText) &&
                Intrinsics.areEqual(id, other.id) &&
                Intrinsics.areEqual(lastUpdate, other.lastUpdate);
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final int hashCode() {
        // Both texts must be non-null, because their hashCode is called directly; id, always null,
        // adds 0.
        int result = itemText.hashCode();
        result = result * 31 + spokenText.hashCode();
        result = result * 31 + (id == null ? 0 : id.hashCode());
        result = result * 31 + (lastUpdate == null ? 0 : lastUpdate.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "SubsectionHeadingItemData(itemText=" + itemText + ", spokenText=" + spokenText + ", id=" + id + ", lastUpdate=" + lastUpdate + ")";
    }
}
