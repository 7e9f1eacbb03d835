/*
 * Pairs a product with its optional loan info and availability, so the three travel together as
 * one value with data-class equality.
 */
package app.loans3;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class ProductLoanTuple {
    public final Availability availability;
    public final LoanInfo loanInfo;
    public final ProductShort_OLD product;

    /**
     * Only product is null-checked; loanInfo and availability may be null here.
     */
    public ProductLoanTuple(ProductShort_OLD product, LoanInfo loanInfo, Availability availability) {
        Intrinsics.checkNotNullParameter(product, "product");
        this.product = product;
        this.loanInfo = loanInfo;
        this.availability = availability;
    }

    public final LoanInfo getLoanInfo() {
        return this.loanInfo;
    }

    public final ProductShort_OLD getProduct() {
        return this.product;
    }

    /**
     * Compares product, loanInfo and availability in that order, using the null-safe
     * Intrinsics.areEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductLoanTuple)) {
            return false;
        }
        ProductLoanTuple productLoanTuple = (ProductLoanTuple) obj;
        if (!Intrinsics.areEqual(this.product, productLoanTuple.product)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loanInfo, productLoanTuple.loanInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availability, productLoanTuple.availability)) {
            return false;
        }
        return true;
    }

    /**
     * Computes (product*31 + loanInfo-or-0)*31 + availability. A null loanInfo hashes as 0, but
     * availability is dereferenced directly, so hashCode needs it to be non-null.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.product.hashCode() * 31;
        LoanInfo loanInfo = this.loanInfo;
        return this.availability.hashCode() + ((hashCode + (loanInfo == null ? 0 : loanInfo.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "ProductLoanTuple(product=" + this.product + ", loanInfo=" + this.loanInfo + ", availability=" + this.availability + ")";
    }
}
