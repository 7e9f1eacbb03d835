/*
 * Header item carrying a heading, an optional accessibility text and an optional ID, stamped with
 * a creation time that it reports as its TimestampedItem expiry.
 */
package app.model.header;

import kotlin.jvm.internal.Intrinsics;
import app.accessibility.AccessibilityText;
import app.di.TimestampedItem;


public final class CalvanoHeaderItemData implements TimestampedItem {
    public final String headingText;
    public final AccessibilityText rightText;
    public final String id;
    public final Long lastUpdate;

    // Bits in defaultsMask select which fields take their default values
    public CalvanoHeaderItemData(String headingText, AccessibilityText rightText, String id, int defaultsMask) {
        // Bit 8 stamps the current time in milliseconds; without it lastUpdate is null. Bit 2
        // drops rightText and bit 4 drops id. With mask 14 all three apply; with mask 0 the
        // arguments are kept and lastUpdate is null.
        Long lastUpdate = (defaultsMask & 8) != 0 ? Long.valueOf(System.currentTimeMillis()) : null;
        rightText = (defaultsMask & 2) != 0 ? null : rightText;
        String actualId = (defaultsMask & 4) != 0 ? null : id;

        this.headingText = headingText;
        this.rightText = rightText;
        this.id = actualId;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns the creation stamp, so it is null unless bit 8 was set.
     */
    @Override
    public final Long getExpiry() {
        return lastUpdate;
    }

    /**
     * Compares the timestamp too, so two items with the same texts built in different milliseconds
     * are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CalvanoHeaderItemData)) return false;
        CalvanoHeaderItemData other = (CalvanoHeaderItemData) obj;
        return Intrinsics.areEqual(headingText, other.headingText) &&
                Intrinsics.areEqual(rightText, other.rightText) &&
                Intrinsics.areEqual(id, other.id) &&
                Intrinsics.areEqual(lastUpdate, other.lastUpdate);
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final int hashCode() {
        // headingText must be non-null here; each other field adds 0 when null.
        int result = headingText.hashCode();
        result = result * 31 + (rightText == null ? 0 : rightText.hashCode());
        result = result * 31 + (id == null ? 0 : id.hashCode());
        result = result * 31 + (lastUpdate == null ? 0 : lastUpdate.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "CalvanoHeaderItemData(headingText=" + headingText + ", rightText=" + rightText + ", id=" + id + ", lastUpdate=" + lastUpdate + ")";
    }
}
