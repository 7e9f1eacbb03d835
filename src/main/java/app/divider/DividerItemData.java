/*
 * Describes one divider row as a TimestampedItem that carries only its padding rectangle. Its id
 * is always null, and its timestamp is taken when it is built.
 */
package app.divider;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;

import app.di.TimestampedItem;


public final class DividerItemData implements TimestampedItem {
    public final String id;
    public final Long lastUpdate;
    public final Rect padding;

    public DividerItemData(Rect padding) {
        // The creation time in milliseconds becomes lastUpdate, and equals compares it, so two
        // dividers with equal padding built in different milliseconds are not equal.
        Long now = Long.valueOf(System.currentTimeMillis());
        this.padding = padding;
        this.id = null;
        this.lastUpdate = now;
    }

    public String toString() {
        return "DividerItemData(padding=" + this.padding + ", id=" + this.id + ", lastUpdate=" + this.lastUpdate + ")";
    }

    public int hashCode() {
        // Padding is dereferenced here, so it must be non-null to hash. The null id adds 0, so the
        // result is padding hash × 31 × 31 plus the timestamp hash.
        int hashCode = this.padding.hashCode() * 31;
        String str = this.id;
        int result = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        Long l = this.lastUpdate;
        return result + (l != null ? l.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DividerItemData) {
                DividerItemData dividerItemData = (DividerItemData) other;
                if (!Intrinsics.areEqual(this.padding, dividerItemData.padding) || !Intrinsics.areEqual(this.id, dividerItemData.id) || !Intrinsics.areEqual(this.lastUpdate, dividerItemData.lastUpdate)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // app.di.TimestampedItem
    public String getId() {
        return this.id;
    }

    @Override // app.di.TimestampedItem
    public Long getExpiry() {
        // The expiry reported to TimestampedItem callers is the construction timestamp in
        // milliseconds.
        return this.lastUpdate;
    }
}
