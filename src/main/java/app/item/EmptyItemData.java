/*
 * TimestampedItem that carries only a text. Its id is always null, and its timestamp is the
 * wall-clock time at construction. getExpiry returns that timestamp; equality and hashing use
 * text, id and timestamp.
 */
package app.item;

import kotlin.jvm.internal.Intrinsics;

import app.di.TimestampedItem;

public final class EmptyItemData implements TimestampedItem {
    public final String itemId;
    public final String itemText;
    public final Long lastUpdate;

    public EmptyItemData(String itemText) {
        // The timestamp is taken once, in milliseconds, so two items with the same text created in
        // different milliseconds are not equal.
        Long now = Long.valueOf(System.currentTimeMillis());
        this.itemText = itemText;
        // No constructor takes an id, so getId returns null for every instance.
        this.itemId = null;
        this.lastUpdate = now;
    }

    @Override
    public final Long getExpiry() {
        return this.lastUpdate;
    }

    @Override
    public final String getId() {
        return this.itemId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyItemData)) {
            return false;
        }
        EmptyItemData emptyItemData = (EmptyItemData) obj;
        if (!Intrinsics.areEqual(this.itemText, emptyItemData.itemText) || !Intrinsics.areEqual(this.itemId, emptyItemData.itemId) || !Intrinsics.areEqual(this.lastUpdate, emptyItemData.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The text must be non-null, because it is hashed without a check. The null id adds 0, and
        // the timestamp adds its Long hash.
        int hashCode = this.itemText.hashCode() * 31;
        String id = this.itemId;
        int updateHash = 0;
        int result = (hashCode + (id == null ? 0 : id.hashCode())) * 31;
        Long update = this.lastUpdate;
        if (update != null) {
            updateHash = update.hashCode();
        }
        return result + updateHash;
    }

    @Override
    public final String toString() {
        String text = this.itemText;
        String id = this.itemId;
        Long update = this.lastUpdate;
        StringBuilder sb = new StringBuilder("EmptyItemData(itemText=");
        sb.append(text);
        // The label reads "id" although the field is itemId.
        sb.append(", id=");
        sb.append(id);
        sb.append(", lastUpdate=");
        sb.append(update);
        sb.append(")");
        return sb.toString();
    }
}
