/*
 * Holds one magazine tile for a slider: caption, image, click and long-press handlers, size
 * values, id and a timestamp. The timestamp is also reported as the expiry, and equality compares
 * all eight fields, so any differing field makes two items unequal.
 */
package app.slider2;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.view.View;


import app.di.TimestampedItem;
import app.product3.WishlistEntryController;

public final class SliderMagazineItemData implements TimestampedItem {
    public String itemFirstLine;
    public Uri itemImageUri;
    public View.OnClickListener onImageClickListener;
    public WishlistEntryController onLongClickListener;
    public double heightWidthRatio;
    public int sliderItemWidth;
    public String itemId;
    public Long lastUpdate;

    @Override
    public Long getExpiry() {
        // The expiry is simply lastUpdate, and stays null until it is set.
        return lastUpdate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SliderMagazineItemData)) return false;

        SliderMagazineItemData that = (SliderMagazineItemData) o;

        if (!Intrinsics.areEqual(this.itemFirstLine, that.itemFirstLine)) return false;
        if (!Intrinsics.areEqual(itemImageUri, that.itemImageUri)) return false;

        // Handlers count as equal only if their own equals says so, which is identity unless
        // overridden.
        if (!Intrinsics.areEqual(onImageClickListener, that.onImageClickListener))
            return false;
        if (!Intrinsics.areEqual(onLongClickListener, that.onLongClickListener))
            return false;
        // Double.compare makes NaN equal to itself and tells 0.0 apart from -0.0, which == would
        // not.
        if (Double.compare(heightWidthRatio, that.heightWidthRatio) != 0) return false;
        if (sliderItemWidth != that.sliderItemWidth) return false;
        if (!Intrinsics.areEqual(itemId, that.itemId)) return false;

        return Intrinsics.areEqual(lastUpdate, that.lastUpdate);
    }

    @Override
    public String getId() {
        return itemId;
    }

    @Override
    public String toString() {
        return "SliderMagazineItemData(itemFirstLine=" + this.itemFirstLine + ", itemImageUri=" + this.itemImageUri + ", onImageClickListener=" + this.onImageClickListener + ", onLongClickListener=" + this.onLongClickListener + ", heightWidthRatio=" + this.heightWidthRatio + ", sliderItemWidth=" + this.sliderItemWidth + ", id=" + this.itemId + ", lastUpdate=" + this.lastUpdate + ")";
    }

    @Override
    public int hashCode() {
        // itemFirstLine, itemImageUri and both handlers must be non-null before hashing; itemId
        // and lastUpdate contribute 0 when null.
        int result = itemFirstLine.hashCode();
        result = 31 * result + itemImageUri.hashCode();
        result = 31 * result + onImageClickListener.hashCode();
        result = 31 * result + onLongClickListener.hashCode();
        long temp = Double.doubleToLongBits(heightWidthRatio);
        // The double is folded to 32 bits by xor of its halves: a ratio of 1.0 has bits
        // 0x3FF0000000000000 and yields 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + sliderItemWidth;
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        result = 31 * result + (lastUpdate != null ? lastUpdate.hashCode() : 0);
        return result;
    }
}
