/*
 * Holds one issue tile for a slider: caption, image, click and long-press handlers, size values,
 * id and a timestamp. The timestamp is also reported as the expiry, and equality covers every
 * field, so two items match only when all eight agree.
 */
package app.slider2;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.view.View;


import app.di.TimestampedItem;
import app.product3.WishlistEntryController;

public final class SliderMagazineIssueItemData implements TimestampedItem {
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
        // The expiry is the lastUpdate timestamp itself, and is null when that field was never
        // set.
        return lastUpdate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SliderMagazineIssueItemData)) return false;

        SliderMagazineIssueItemData that = (SliderMagazineIssueItemData) o;

        if (!Intrinsics.areEqual(itemFirstLine, that.itemFirstLine)) return false;
        if (!Intrinsics.areEqual(itemImageUri, that.itemImageUri)) return false;

        // Listeners are compared with their own equals, which is identity unless they override it.
        if (!Intrinsics.areEqual(onImageClickListener, that.onImageClickListener))
            return false;
        if (!Intrinsics.areEqual(onLongClickListener, that.onLongClickListener))
            return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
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
        return "SliderMagazineIssueItemData(itemFirstLine=" + this.itemFirstLine + ", itemImageUri=" + this.itemImageUri + ", onImageClickListener=" + this.onImageClickListener + ", onLongClickListener=" + this.onLongClickListener + ", heightWidthRatio=" + this.heightWidthRatio + ", sliderItemWidth=" + this.sliderItemWidth + ", id=" + this.itemId + ", lastUpdate=" + this.lastUpdate + ")";
    }

    @Override
    public int hashCode() {
        // The first four fields are dereferenced directly and must be non-null here; a null itemId
        // or lastUpdate adds 0.
        int result = itemFirstLine.hashCode();
        result = 31 * result + itemImageUri.hashCode();
        result = 31 * result + onImageClickListener.hashCode();
        result = 31 * result + onLongClickListener.hashCode();
        long temp = Double.doubleToLongBits(heightWidthRatio);
        // Folds the double's 64 bits into 32: for 1.0, the bits 0x3FF0000000000000 become
        // 0x3FF00000 after the xor and cast.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + sliderItemWidth;
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        result = 31 * result + (lastUpdate != null ? lastUpdate.hashCode() : 0);
        return result;
    }
}
