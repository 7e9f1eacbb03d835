/*
 * Holds the data for one back-issue tile in a slider: the issue's loan tuple, date line, read
 * status, image, size and click handlers. It exposes itemId and lastUpdate through TimestampedItem
 * as id and expiry. It defines value equality, hashing and a readable string over all ten fields.
 * Every field is public and writable, so changing one after the object is placed in a hashed
 * collection changes its hash.
 */
package app.settings.model2;

import android.net.Uri;
import android.view.View;


import app.di.TimestampedItem;
import app.loans3.ProductLoanTuple;
import app.product3.WishlistEntryController;

import kotlin.jvm.internal.Intrinsics;

public final class SliderBackIssuesItemData implements TimestampedItem {
    public String issueDateLine;
    public String itemId;
    /**
     * Compared by reference in equals, since ReadStatus is an enum.
     */
    public ReadStatus status;
    public int sliderItemWidth;
    public Uri itemImageUri;
    public ProductLoanTuple tuple;
    /**
     * Returned as the expiry; may be null, which equals and hashCode both allow.
     */
    public Long lastUpdate;
    public double heightWidthRatio;
    public View.OnClickListener onClickListener;
    public WishlistEntryController onLongClickListener;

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
        if (!(obj instanceof SliderBackIssuesItemData)) {
            return false;
        }
        SliderBackIssuesItemData sliderBackIssuesItemData = (SliderBackIssuesItemData) obj;
        // Listeners take part in equality, so two tiles with the same content but different
        // handler objects are unequal unless those handlers define their own equals.
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (!Intrinsics.areEqual(this.tuple, sliderBackIssuesItemData.tuple) || !Intrinsics.areEqual(this.issueDateLine, sliderBackIssuesItemData.issueDateLine) || this.status != sliderBackIssuesItemData.status || !Intrinsics.areEqual(this.itemImageUri, sliderBackIssuesItemData.itemImageUri) || !Intrinsics.areEqual(this.onClickListener, sliderBackIssuesItemData.onClickListener) || !Intrinsics.areEqual(this.onLongClickListener, sliderBackIssuesItemData.onLongClickListener) || Double.compare(this.heightWidthRatio, sliderBackIssuesItemData.heightWidthRatio) != 0 || this.sliderItemWidth != sliderBackIssuesItemData.sliderItemWidth || !Intrinsics.areEqual(this.itemId, sliderBackIssuesItemData.itemId) || !Intrinsics.areEqual(this.lastUpdate, sliderBackIssuesItemData.lastUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // tuple, issueDateLine, status, itemImageUri and both listeners are dereferenced with no
        // null check, so they must be set before hashing; only itemId and lastUpdate may be null,
        // and each then adds 0.
        int result = this.tuple.hashCode() * 31;
        result = (result + this.issueDateLine.hashCode()) * 31;
        result = (this.status.hashCode() + result) * 31;
        result = (this.itemImageUri.hashCode() + result) * 31;
        result = (this.onClickListener.hashCode() + result) * 31;
        result = (this.onLongClickListener.hashCode() + result) * 31;
        // The ratio is folded as Double.hashCode does: for 1.5 the bits are 0x3FF8000000000000,
        // and the high half xored with the low half gives 0x3FF80000.
        long ratioBits = Double.doubleToLongBits(this.heightWidthRatio);
        result = ((result + (int) (ratioBits ^ ratioBits >>> 32)) * 31 + this.sliderItemWidth) * 31;
        String id = this.itemId;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        Long update = this.lastUpdate;
        return result + (update != null ? update.hashCode() : 0);
    }

    @Override
    public String toString() {
        ProductLoanTuple productLoanTuple = this.tuple;
        String issueDateLine = this.issueDateLine;
        ReadStatus readStatus = this.status;
        Uri uri = this.itemImageUri;
        View.OnClickListener onClickListener = this.onClickListener;
        WishlistEntryController wishlistEntryController = this.onLongClickListener;
        double heightWidthRatio = this.heightWidthRatio;
        int sliderItemWidth = this.sliderItemWidth;
        StringBuilder sb = new StringBuilder();
        sb.append("SliderBackIssuesItemData(tuple=");
        sb.append(productLoanTuple);
        sb.append(", issueDateLine=");
        sb.append(issueDateLine);
        sb.append(", status=");
        sb.append(readStatus);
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
