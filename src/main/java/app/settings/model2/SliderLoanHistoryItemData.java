/*
 * Holds the data for one tile in a loan-history slider: the loan tuple, a loaned-on text line, an
 * image, a size and click handlers. It reports itemId and lastUpdate as id and expiry through
 * TimestampedItem. It gives value equality, hashing and a readable string over its nine fields.
 * All fields are public and writable, so changing one after the object sits in a hash-based
 * collection moves its hash.
 */
package app.settings.model2;

import android.net.Uri;
import android.view.View;


import app.di.TimestampedItem;
import app.loans3.ProductLoanTuple;
import app.product3.WishlistEntryController;

import kotlin.jvm.internal.Intrinsics;

public final class SliderLoanHistoryItemData implements TimestampedItem {
    public String itemId;
    public Uri itemImageUri;
    public ProductLoanTuple tuple;
    public double heightWidthRatio;
    public View.OnClickListener onClickListener;
    public int sliderItemWidth;
    public WishlistEntryController onLongClickListener;
    public String itemLoanedLine;
    /**
     * May be null; equals and hashCode both accept a null here.
     */
    public Long lastUpdate;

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
        if (!(obj instanceof SliderLoanHistoryItemData)) {
            return false;
        }
        SliderLoanHistoryItemData sliderLoanHistoryItemData = (SliderLoanHistoryItemData) obj;
        // Handler objects count toward equality, so identical content with new listener instances
        // is unequal unless they override equals. The ratio is compared with Double.compare, which
        // equates NaN with NaN and separates 0.0 from -0.0, in line with the bit-based hash.
        if (!Intrinsics.areEqual(this.tuple, sliderLoanHistoryItemData.tuple) || !Intrinsics.areEqual(this.itemLoanedLine, sliderLoanHistoryItemData.itemLoanedLine) || !Intrinsics.areEqual(this.itemImageUri, sliderLoanHistoryItemData.itemImageUri) || !Intrinsics.areEqual(this.onClickListener, sliderLoanHistoryItemData.onClickListener) || !Intrinsics.areEqual(this.onLongClickListener, sliderLoanHistoryItemData.onLongClickListener) || Double.compare(this.heightWidthRatio, sliderLoanHistoryItemData.heightWidthRatio) != 0 || this.sliderItemWidth != sliderLoanHistoryItemData.sliderItemWidth || !Intrinsics.areEqual(this.itemId, sliderLoanHistoryItemData.itemId) || !Intrinsics.areEqual(this.lastUpdate, sliderLoanHistoryItemData.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // tuple, itemLoanedLine, itemImageUri and both listeners are dereferenced unchecked and
        // must be non-null before hashing; only itemId and lastUpdate may be null, and each then
        // adds 0.
        int result = this.tuple.hashCode() * 31;
        result = (result + this.itemLoanedLine.hashCode()) * 31;
        result = (this.itemImageUri.hashCode() + result) * 31;
        result = (this.onClickListener.hashCode() + result) * 31;
        result = (this.onLongClickListener.hashCode() + result) * 31;
        long ratioBits = Double.doubleToLongBits(this.heightWidthRatio);
        // The ratio contributes its 64-bit pattern with the high half xored into the low half, as
        // Double.hashCode does. sliderItemWidth is added as is, so a width of 300 adds 300 before
        // the next multiply by 31.
        result = ((result + (int) (ratioBits ^ ratioBits >>> 32)) * 31 + this.sliderItemWidth) * 31;
        String id = this.itemId;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        Long update = this.lastUpdate;
        return result + (update != null ? update.hashCode() : 0);
    }

    @Override
    public String toString() {
        ProductLoanTuple productLoanTuple = this.tuple;
        String itemLoanedLine = this.itemLoanedLine;
        Uri uri = this.itemImageUri;
        View.OnClickListener onClickListener = this.onClickListener;
        WishlistEntryController wishlistEntryController = this.onLongClickListener;
        double heightWidthRatio = this.heightWidthRatio;
        int sliderItemWidth = this.sliderItemWidth;
        StringBuilder sb = new StringBuilder();
        sb.append("SliderLoanHistoryItemData(tuple=");
        sb.append(productLoanTuple);
        sb.append(", itemLoanedLine=");
        sb.append(itemLoanedLine);
        sb.append(", itemImageUri=");
        sb.append(uri);
        sb.append(", onClickListener=");
        sb.append(onClickListener);
        sb.append(", onLongClickListener=");
        sb.append(wishlistEntryController);
        sb.append(", heightWidthRatio=");
        sb.append(heightWidthRatio);
        sb.append(", sliderItemWidth=");
        sb.append(sliderItemWidth);
        sb.append(", id=");
        sb.append(this.itemId);
        sb.append(", lastUpdate=");
        sb.append(this.lastUpdate);
        sb.append(")");
        return sb.toString();
    }
}
