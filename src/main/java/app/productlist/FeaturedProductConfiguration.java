/*
 * Describes a featured product list by a raw list of product ids, a SelleVex value, a title and
 * the available-only flag. With no declared constructor, every field starts null or false and is
 * set through the public fields.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.List;

public final class FeaturedProductConfiguration extends ProductListConfiguration {

    /**
     * Compared with the list's own equals, so two configurations match only when their lists hold
     * equal ids in the same order, as the List contract requires.
     */
    public List productIds;
    public ProductShort_OLD.SelleVex selleVex;
    public String fragmentTitle;
    public boolean availableOnly;

    @Override // app.productlist.ProductListConfiguration
    public final void setAvailableOnly(boolean availableOnly) {
        this.availableOnly = availableOnly;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeaturedProductConfiguration)) {
            return false;
        }
        FeaturedProductConfiguration featuredProductConfiguration = (FeaturedProductConfiguration) obj;
        if (!Intrinsics.areEqual(this.productIds, featuredProductConfiguration.productIds)) {
            return false;
        }
        // selleVex is compared by reference, which is equality for an enum.
        if (this.selleVex != featuredProductConfiguration.selleVex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, featuredProductConfiguration.fragmentTitle)) {
            return false;
        }
        if (this.availableOnly != featuredProductConfiguration.availableOnly) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // productIds is dereferenced without a null check, so it must be set before hashing. A
        // null selleVex contributes 0.
        int idsHash = this.productIds.hashCode() * 31;
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        // The flag is the last term, so toggling it moves the hash by 6.
        return (((idsHash + (selleVex == null ? 0 : selleVex.hashCode())) * 31) + (this.fragmentTitle == null ? 0 : this.fragmentTitle.hashCode())) * 31 + (this.availableOnly ? 1231 : 1237);
    }

    public final String toString() {
        // The label reads "ProductListFeaturedProductConfiguration".
        return "ProductListFeaturedProductConfiguration(productIds=" + this.productIds + ", selleVex=" + this.selleVex + ", fragmentTitle=" + this.fragmentTitle + ", availableOnly=" + this.availableOnly + ")";
    }
}
