/*
 * Describes a browse or search product list: its mode, an optional browse item id, a keyword, a
 * SelleVex value, a title and the available-only flag. Only keyword and availableOnly can change
 * after construction, and both feed equals and hashCode. It is Serializable on its own rather than
 * a ProductListConfiguration, which is why the toggle listener sets availableOnly directly.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.io.Serializable;

public final class BrowseProductConfiguration implements Serializable {
    public final ProductListMode mode;

    public final Integer browseItemId;
    public String keyword;
    public final ProductShort_OLD.SelleVex selleVex;
    public boolean availableOnly;
    public final String fragmentTitle;

    /**
     * Only the mode is required; a null mode throws with the parameter label "type". keyword
     * always starts null and availableOnly always starts false.
     */
    public BrowseProductConfiguration(ProductListMode productListMode, Integer browseItemId, ProductShort_OLD.SelleVex selleVex, String fragmentTitle) {
        Intrinsics.checkNotNullParameter(productListMode, "type");
        this.mode = productListMode;
        this.browseItemId = browseItemId;
        this.keyword = null;
        this.selleVex = selleVex;
        this.availableOnly = false;
        this.fragmentTitle = fragmentTitle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowseProductConfiguration)) {
            return false;
        }
        BrowseProductConfiguration browseProductConfiguration = (BrowseProductConfiguration) obj;
        // mode and selleVex are enums, so reference comparison is equality; the nullable fields go
        // through Intrinsics.areEqual.
        if (this.mode != browseProductConfiguration.mode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.browseItemId, browseProductConfiguration.browseItemId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.keyword, browseProductConfiguration.keyword)) {
            return false;
        }
        if (this.selleVex != browseProductConfiguration.selleVex) {
            return false;
        }
        if (this.availableOnly != browseProductConfiguration.availableOnly) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, browseProductConfiguration.fragmentTitle)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // mode is dereferenced without a null check, which the constructor guarantees.
        // availableOnly is multiplied by 31 once more before fragmentTitle is added, so flipping
        // it moves the hash by 6 × 31 = 186.
        int modeHash = this.mode.hashCode() * 31;
        Integer itemId = this.browseItemId;
        int itemHash = (modeHash + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String keyword = this.keyword;
        int keywordHash = (itemHash + (keyword == null ? 0 : keyword.hashCode())) * 31;
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        // fragmentTitle, browseItemId, keyword and selleVex hash as 0 when null.
        return (this.fragmentTitle == null ? 0 : this.fragmentTitle.hashCode()) + ((((keywordHash + (selleVex != null ? selleVex.hashCode() : 0)) * 31) + (this.availableOnly ? 1231 : 1237)) * 31);
    }

    public final String toString() {
        String keyword = this.keyword;
        boolean available = this.availableOnly;
        // Labels the mode field "type", matching the constructor's null-check message.
        StringBuilder builder = new StringBuilder("ProductListBrowseProductConfiguration(type=");
        builder.append(this.mode);
        builder.append(", browseItemId=");
        builder.append(this.browseItemId);
        builder.append(", keyword=");
        builder.append(keyword);
        builder.append(", selleVex=");
        builder.append(this.selleVex);
        builder.append(", availableOnly=");
        builder.append(available);
        builder.append(", fragmentTitle=");
        builder.append(this.fragmentTitle);
        builder.append(")");
        return builder.toString();
    }
}
