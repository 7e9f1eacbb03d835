/*
 * Describes a product list keyed by a performer id, with a title, a SelleVex value and the
 * available-only flag. With no declared constructor, performerId starts at 0, the references at
 * null and the flag at false.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class MoreFromPerformerConfiguration extends ProductListConfiguration {
    public int performerId;
    public String fragmentTitle;
    public ProductShort_OLD.SelleVex selleVex;
    public boolean availableOnly;

    @Override // app.productlist.ProductListConfiguration
    public final void setAvailableOnly(boolean availableOnly) {
        this.availableOnly = availableOnly;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoreFromPerformerConfiguration)) {
            return false;
        }
        MoreFromPerformerConfiguration moreFromPerformerConfiguration = (MoreFromPerformerConfiguration) obj;
        // performerId is a plain int and selleVex an enum, so both compare with != directly.
        if (this.performerId != moreFromPerformerConfiguration.performerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, moreFromPerformerConfiguration.fragmentTitle)) {
            return false;
        }
        if (this.selleVex != moreFromPerformerConfiguration.selleVex) {
            return false;
        }
        if (this.availableOnly != moreFromPerformerConfiguration.availableOnly) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The int id enters the hash as itself. Example: performerId 5, null title and selleVex,
        // and the flag false give ((5 × 31 + 0) × 31 + 0) × 31 + 1237 = 150192.
        int titleHash = ((this.performerId * 31) + (this.fragmentTitle == null ? 0 : this.fragmentTitle.hashCode())) * 31;
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        // A null selleVex contributes 0.
        return ((titleHash + (selleVex == null ? 0 : selleVex.hashCode())) * 31) + (this.availableOnly ? 1231 : 1237);
    }

    public final String toString() {
        // The label reads "ProductListMoreFromPerformerConfiguration".
        return "ProductListMoreFromPerformerConfiguration(performerId=" + this.performerId + ", fragmentTitle=" + this.fragmentTitle + ", selleVex=" + this.selleVex + ", availableOnly=" + this.availableOnly + ")";
    }
}
