/*
 * Value object for a loading placeholder item that is always visible, has a null id, and records
 * its creation time in milliseconds. Its TimestampedItem methods return that id and that time.
 */
package app.loading2;

import kotlin.jvm.internal.Intrinsics;
import app.di.TimestampedItem;


public final class LoadingItemData implements TimestampedItem {
    public final boolean visible;
    public final String id;
    /**
     * Taken from the wall clock when the object is made. Because it is part of equality and
     * hashing, two instances compare equal only when created in the same millisecond.
     */
    public final Long lastUpdate = System.currentTimeMillis();

    public LoadingItemData() {
        this.visible = true;
        this.id = null;
    }

    @Override
    public Long getExpiry() {
        return lastUpdate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingItemData)) {
            return false;
        }
        LoadingItemData data = (LoadingItemData) obj;
        return this.visible == data.visible && Intrinsics.areEqual(this.id, data.id) && Intrinsics.areEqual(this.lastUpdate, data.lastUpdate);
    }

    @Override
    public String getId() {
        return id;
    }

    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. A null id or
        // time adds 0 at its step.
        int i = (this.visible ? 1231 : 1237) * 31;
        String str = this.id;
        int hashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.lastUpdate;
        return hashCode + (l != null ? l.hashCode() : 0);
    }

    public String toString() {
        return "LoadingItemData(visible=" + this.visible + ", id=" + this.id + ", lastUpdate=" + this.lastUpdate + ")";
    }
}
