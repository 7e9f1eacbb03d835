/*
 * Makes a header item holding one heading text, stamped with its creation time in milliseconds,
 * for use where a TimestampedItem is expected. The id is always null, and getExpiry hands back
 * that creation time.
 */
package app.ui.header;

import kotlin.jvm.internal.Intrinsics;
import app.di.TimestampedItem;


public final class SimpleTextHeaderItemData implements TimestampedItem {
    public final String headingText;
    public final String itemId;
    public final Long lastUpdate;

    public SimpleTextHeaderItemData(String headingText) {
        Long timestamp = System.currentTimeMillis();
        this.headingText = headingText;
        // With the id fixed at null, getId returns null and hashCode adds 0 for it.
        this.itemId = null;
        this.lastUpdate = timestamp;
    }

    @Override
    public final Long getExpiry() {
        return this.lastUpdate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleTextHeaderItemData)) {
            return false;
        }
        SimpleTextHeaderItemData other = (SimpleTextHeaderItemData) o;
        String otherHeadingText = other.headingText;
        if (!Intrinsics.areEqual(this.headingText, otherHeadingText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, other.itemId)) {
            return false;
        }
        // Because the timestamp is compared, "Books" made at 1000 ms and "Books" made at 1001 ms
        // are not equal.
        if (!Intrinsics.areEqual(this.lastUpdate, other.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public final String getId() {
        return this.itemId;
    }

    @Override
    public final int hashCode() {
        int hash = this.headingText.hashCode() * 31;
        String id = this.itemId;
        int hash1 = (hash + (id == null ? 0 : id.hashCode())) * 31;
        Long timestamp = this.lastUpdate;
        // lastUpdate is always set by the constructor, so the null branch does not arise for
        // instances built here.
        return hash1 + (timestamp != null ? timestamp.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SimpleTextHeaderItemData(headingText=" + this.headingText + ", id=" + this.itemId + ", lastUpdate=" + this.lastUpdate + ")";
    }
}
