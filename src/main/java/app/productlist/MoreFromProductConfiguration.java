/*
 * Describes a more-from product list by its kind, parent and child ids, title, SelleVex value,
 * more-from type and the available-only flag. equals, hashCode and toString cover all seven fields
 * in declaration order. The flag is written through the ProductListConfiguration setter, which the
 * toggle listener's default branch calls.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

public final class MoreFromProductConfiguration extends ProductListConfiguration {
    /**
     * Holds MoreFromAudioplayer or MoreFromProduct; it is the only field the hash dereferences
     * without a null check.
     */
    public final MoreFromKind type;
    public final String parentId;
    public final String childId;
    public final String fragmentTitle;
    public final ProductShort_OLD.SelleVex selleVex;
    /**
     * Kept alongside type; the two are separate enums and both take part in equality.
     */
    public final RetrofitMoreFromPage.MoreFromType moreFromType;
    public boolean availableOnly;

    /**
     * Only type is checked for null; parentId, childId, fragmentTitle, selleVex and moreFromType
     * may be null. availableOnly always starts false and is the only field that can change later.
     */
    public MoreFromProductConfiguration(MoreFromKind moreFromKind, String parentId, String childId, String fragmentTitle, ProductShort_OLD.SelleVex selleVex, RetrofitMoreFromPage.MoreFromType moreFromType) {
        Intrinsics.checkNotNullParameter(moreFromKind, "type");
        this.type = moreFromKind;
        this.parentId = parentId;
        this.childId = childId;
        this.fragmentTitle = fragmentTitle;
        this.selleVex = selleVex;
        this.moreFromType = moreFromType;
        this.availableOnly = false;
    }

    @Override // app.productlist.ProductListConfiguration
    public final void setAvailableOnly(boolean availableOnly) {
        // Flipping the flag after the configuration is stored as a map key or set element changes
        // its hash, so a hash lookup with the new value no longer finds the old entry.
        this.availableOnly = availableOnly;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoreFromProductConfiguration)) {
            return false;
        }
        MoreFromProductConfiguration moreFromProductConfiguration = (MoreFromProductConfiguration) obj;
        // type, selleVex and moreFromType are enums, so reference comparison is equality.
        if (this.type != moreFromProductConfiguration.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parentId, moreFromProductConfiguration.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.childId, moreFromProductConfiguration.childId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, moreFromProductConfiguration.fragmentTitle)) {
            return false;
        }
        if (this.selleVex != moreFromProductConfiguration.selleVex) {
            return false;
        }
        if (this.moreFromType != moreFromProductConfiguration.moreFromType) {
            return false;
        }
        if (this.availableOnly != moreFromProductConfiguration.availableOnly) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Each nullable field adds 0 when null. Example: every field but the kind null and the
        // flag false gives h × 31^6 + 1237, where h is the kind's hashCode; only the 1237 is
        // fixed, because an enum's hashCode can differ between runs.
        int parentHash = ((this.type.hashCode() * 31) + (this.parentId == null ? 0 : this.parentId.hashCode())) * 31;
        String child = this.childId;
        int titleHash = (((parentHash + (child == null ? 0 : child.hashCode())) * 31) + (this.fragmentTitle == null ? 0 : this.fragmentTitle.hashCode())) * 31;
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        int formatHash = (titleHash + (selleVex == null ? 0 : selleVex.hashCode())) * 31;
        RetrofitMoreFromPage.MoreFromType moreFromType = this.moreFromType;
        // The flag is the last term, so flipping it changes the hash by exactly 6.
        return ((formatHash + (moreFromType != null ? moreFromType.hashCode() : 0)) * 31) + (this.availableOnly ? 1231 : 1237);
    }

    public final String toString() {
        // The label reads "ProductListMoreFromProductConfiguration".
        return "ProductListMoreFromProductConfiguration(type=" + this.type + ", parentId=" + this.parentId + ", childId=" + this.childId + ", fragmentTitle=" + this.fragmentTitle + ", selleVex=" + this.selleVex + ", moreFromType=" + this.moreFromType + ", availableOnly=" + this.availableOnly + ")";
    }
}
