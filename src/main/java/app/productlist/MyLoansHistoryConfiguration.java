/*
 * Describes the loans-history product list by a SelleVex value, a title and the available-only
 * flag, and compares field by field. No constructor is declared, so all three start null or false
 * and are set through the public fields.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class MyLoansHistoryConfiguration extends ProductListConfiguration {
    public ProductShort_OLD.SelleVex selleVex;
    public String fragmentTitle;
    public boolean availableOnly;

    @Override // app.productlist.ProductListConfiguration
    public final void setAvailableOnly(boolean availableOnly) {
        // Changing the flag changes equals, and it moves hashCode by 6.
        this.availableOnly = availableOnly;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyLoansHistoryConfiguration)) {
            return false;
        }
        MyLoansHistoryConfiguration myLoansHistoryConfiguration = (MyLoansHistoryConfiguration) obj;
        // selleVex is an enum, so != is the equality test; the title goes through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this.selleVex != myLoansHistoryConfiguration.selleVex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fragmentTitle, myLoansHistoryConfiguration.fragmentTitle)) {
            return false;
        }
        if (this.availableOnly != myLoansHistoryConfiguration.availableOnly) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        // A null selleVex hashes as 0. availableOnly adds 1231/1237, as Boolean.hashCode does.
        return (((selleVex == null ? 0 : selleVex.hashCode()) * 31) + (this.fragmentTitle == null ? 0 : this.fragmentTitle.hashCode())) * 31 + (this.availableOnly ? 1231 : 1237);
    }

    public final String toString() {
        // The label reads "ProductListMoreFromMyLoansHistoryProductConfiguration", not the class
        // name.
        return "ProductListMoreFromMyLoansHistoryProductConfiguration(selleVex=" + this.selleVex + ", fragmentTitle=" + this.fragmentTitle + ", availableOnly=" + this.availableOnly + ")";
    }
}
