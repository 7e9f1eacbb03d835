/*
 * Holds the data for one generic slider tile: three description lines, an image, click and
 * long-click handlers, a size and an availability flag. Its id and expiry come from itemId and
 * lastUpdate through TimestampedItem. equals, hashCode and toString cover all eleven fields. The
 * only constructor takes a bit mask that can replace three of its arguments with defaults.
 * itemDescriptionThirdLine and onLongClickListener stay writable afterwards, and both feed the
 * hash.
 */
package app.settings.model2;

import android.net.Uri;
import android.view.View;


import app.di.TimestampedItem;

import kotlin.jvm.internal.Intrinsics;

public final class SliderItemData implements TimestampedItem {
    public final String itemDescriptionFirstLine;
    public final String itemDescriptionAuthor;
    public       String itemDescriptionThirdLine;
    public final Uri itemImageUri;
    public final View.OnClickListener onImageClickListener;
    /**
     * Non-final, so it may be swapped after construction; hashCode dereferences it, so it must not
     * be set to null.
     */
    public       View.OnLongClickListener onLongClickListener;
    public final double heightWidthRatio;
    public final int sliderItemWidth;
    public final boolean isUnavailable;
    public final String itemId;
    public final Long lastUpdate;

    @Override // app.di.TimestampedItem
    public String getId() {
        return this.itemId;
    }

    @Override // app.di.TimestampedItem
    public Long getExpiry() {
        return this.lastUpdate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SliderItemData)) {
            return false;
        }
        SliderItemData sliderItemData = (SliderItemData) obj;
        // Unlike in the loan-based tiles, isUnavailable also counts toward equality. The listeners
        // count too, so equal content with distinct handler objects compares unequal unless the
        // handlers override equals.
        if (!Intrinsics.areEqual(this.itemDescriptionFirstLine, sliderItemData.itemDescriptionFirstLine) || !Intrinsics.areEqual(this.itemDescriptionAuthor, sliderItemData.itemDescriptionAuthor) || !Intrinsics.areEqual(this.itemDescriptionThirdLine, sliderItemData.itemDescriptionThirdLine) || !Intrinsics.areEqual(this.itemImageUri, sliderItemData.itemImageUri) || !Intrinsics.areEqual(this.onImageClickListener, sliderItemData.onImageClickListener) || !Intrinsics.areEqual(this.onLongClickListener, sliderItemData.onLongClickListener) || Double.compare(this.heightWidthRatio, sliderItemData.heightWidthRatio) != 0 || this.sliderItemWidth != sliderItemData.sliderItemWidth || this.isUnavailable != sliderItemData.isUnavailable || !Intrinsics.areEqual(this.itemId, sliderItemData.itemId) || !Intrinsics.areEqual(this.lastUpdate, sliderItemData.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The three description lines and both listeners must be non-null when hashing;
        // itemImageUri, itemId and lastUpdate may be null and then contribute 0.
        int result = this.itemDescriptionFirstLine.hashCode() * 31;
        result = (result + this.itemDescriptionAuthor.hashCode()) * 31;
        result = (result + this.itemDescriptionThirdLine.hashCode()) * 31;
        Uri uri = this.itemImageUri;
        result = (result + (uri == null ? 0 : uri.hashCode())) * 31;
        result = (this.onImageClickListener.hashCode() + result) * 31;
        result = (this.onLongClickListener.hashCode() + result) * 31;
        long ratioBits = Double.doubleToLongBits(this.heightWidthRatio);
        // The boolean adds 1231 for true and 1237 for false, the values Boolean.hashCode uses, and
        // the ratio is folded from its 64-bit pattern the way Double.hashCode does it.
        result = (((result + (int) (ratioBits ^ ratioBits >>> 32)) * 31 + this.sliderItemWidth) * 31 + (this.isUnavailable ? 1231 : 1237)) * 31;
        String id = this.itemId;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        Long update = this.lastUpdate;
        return result + (update != null ? update.hashCode() : 0);
    }

    @Override
    public String toString() {
        String thirdLine = this.itemDescriptionThirdLine;
        View.OnLongClickListener onLongClickListener = this.onLongClickListener;
        StringBuilder sb = new StringBuilder("SliderItemData(itemDescriptionFirstLine=");
        sb.append(this.itemDescriptionFirstLine);
        sb.append(", itemDescriptionAuthor=");
        sb.append(this.itemDescriptionAuthor);
        sb.append(", itemDescriptionThirdLine=");
        sb.append(thirdLine);
        sb.append(", itemImageUri=");
        sb.append(this.itemImageUri);
        sb.append(", onImageClickListener=");
        sb.append(this.onImageClickListener);
        sb.append(", onLongClickListener=");
        sb.append(onLongClickListener);
        sb.append(", heightWidthRatio=");
        sb.append(this.heightWidthRatio);
        sb.append(", sliderItemWidth=");
        sb.append(this.sliderItemWidth);
        sb.append(", isUnavailable=");
        sb.append(this.isUnavailable);
        sb.append(", id=");
        sb.append(this.itemId);
        sb.append(", lastUpdate=");
        sb.append(this.lastUpdate);
        sb.append(")");
        return sb.toString();
    }

    // Bits of defaultsMask pick the defaults for isUnavailable, itemId and lastUpdate.
    public SliderItemData(String itemDescriptionFirstLine, String itemDescriptionAuthor, String itemDescriptionThirdLine, Uri itemImageUri, View.OnClickListener onImageClickListener, View.OnLongClickListener onLongClickListener, double heightWidthRatio, int sliderItemWidth, boolean isUnavailable, String itemId, int defaultsMask) {
        // lastUpdate is null unless bit 1024 is set, in which case it is the current time in
        // milliseconds, so a caller that wants a timestamp must set that bit. With a mask of 1792
        // (256+512+1024) the tile is available, has no id and is stamped now. With a mask of 0 the
        // passed isUnavailable and itemId are kept and lastUpdate is null.
        Long timestamp = (defaultsMask & 1024) != 0 ? Long.valueOf(System.currentTimeMillis()) : null;
        // When bit 256 is set the isUnavailable argument is ignored entirely.
        boolean unavailable = (defaultsMask & 256) != 0 ? false : isUnavailable;
        String id = (defaultsMask & 512) != 0 ? null : itemId;
        this.itemDescriptionFirstLine = itemDescriptionFirstLine;
        this.itemDescriptionAuthor = itemDescriptionAuthor;
        this.itemDescriptionThirdLine = itemDescriptionThirdLine;
        this.itemImageUri = itemImageUri;
        this.onImageClickListener = onImageClickListener;
        this.onLongClickListener = onLongClickListener;
        this.heightWidthRatio = heightWidthRatio;
        this.sliderItemWidth = sliderItemWidth;
        this.isUnavailable = unavailable;
        this.itemId = id;
        this.lastUpdate = timestamp;
    }
}
