/*
 * Immutable slider heading item carrying text, a click listener and a more-button label. It is
 * stamped with its creation time, which serves as both lastUpdate and expiry.
 */
package app.slider3;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.banner.BrowseNodeClickListener;
import app.di.TimestampedItem;


public final class TextItem implements TimestampedItem {

    public final String itemText;

    public final View.OnClickListener itemOnClickListener;

    public final String sliderMoreButtonText;

    public final String itemId;

    public final Long lastUpdate;

    /**
     * Compares all five fields, including the listener and the creation timestamp. Two items with
     * identical text built in different milliseconds are therefore not equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextItem)) {
            return false;
        }
        TextItem otherItem = (TextItem) other;
        if (!Intrinsics.areEqual(this.itemText, ((TextItem) other).itemText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemOnClickListener, otherItem.itemOnClickListener)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sliderMoreButtonText, otherItem.sliderMoreButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, otherItem.itemId)) {
            return false;
        }
        return Intrinsics.areEqual(this.lastUpdate, otherItem.lastUpdate);
    }

    @Override
    public final String getId() {
        return this.itemId;
    }

    @Override
    public final int hashCode() {
        // The local hash is reused for itemId below. A null itemId or lastUpdate contributes 0 to
        // the result.
        int hash = this.itemText.hashCode();
        int result = hash * 31;
        int hash2 = this.itemOnClickListener.hashCode();
        int result2 = (((hash2 + result) * 31) + this.sliderMoreButtonText.hashCode()) * 31;
        String str = this.itemId;
        int result3 = 0;
        if (str != null) {
            hash = str.hashCode();
        } else {
            hash = 0;
        }
        int result4 = (hash + result2) * 31;
        Long l = this.lastUpdate;
        if (l != null) {
            result3 = l.hashCode();
        }
        return result4 + result3;
    }

    @Override
    public final String toString() {
        return "TextItem(itemText=" + this.itemText + ", itemOnClickListener=" + this.itemOnClickListener + ", sliderMoreButtonText=" + this.sliderMoreButtonText + ", id=" + this.itemId + ", lastUpdate=" + this.lastUpdate + ')';
    }

    /**
     * Only sliderMoreButtonText is null-checked. itemId is always null from this constructor, so
     * getId returns null.
     */
    public TextItem(String itemText, BrowseNodeClickListener itemOnClickListener, String sliderMoreButtonText) {
        Long valueOf = System.currentTimeMillis();

        Intrinsics.checkNotNullParameter(sliderMoreButtonText, "sliderMoreButtonText");
        this.itemText = itemText;
        this.itemOnClickListener = itemOnClickListener;
        this.sliderMoreButtonText = sliderMoreButtonText;
        this.itemId = null;
        this.lastUpdate = valueOf;
    }

    /**
     * Returns the creation time in epoch milliseconds, the same value that equals and hashCode
     * use.
     */
    @Override
    public final Long getExpiry() {
        return this.lastUpdate;
    }
}
