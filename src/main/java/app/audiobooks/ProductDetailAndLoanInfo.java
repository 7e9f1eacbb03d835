/*
 * Immutable pair of a ProductDetailAndShort and a loan id with value semantics: two instances are
 * equal when both fields are equal, with nulls compared null-safely by Intrinsics.areEqual.
 */
package app.audiobooks;

import kotlin.jvm.internal.Intrinsics;
import app.detail.ProductDetailAndShort;


public final class ProductDetailAndLoanInfo {
    public final String loanId;
    public final ProductDetailAndShort productDetailAndShort;

    public ProductDetailAndLoanInfo(ProductDetailAndShort productDetailAndShort, String loanId) {
        this.productDetailAndShort = productDetailAndShort;
        this.loanId = loanId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDetailAndLoanInfo)) {
            return false;
        }
        ProductDetailAndLoanInfo productDetailAndLoanInfo = (ProductDetailAndLoanInfo) obj;
        return Intrinsics.areEqual(this.productDetailAndShort, productDetailAndLoanInfo.productDetailAndShort) && Intrinsics.areEqual(this.loanId, productDetailAndLoanInfo.loanId);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * detail hash + loan id hash; for example, hashes 2 and 5 give
        // 67. Both fields must be non-null here.
        return this.loanId.hashCode() + (this.productDetailAndShort.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ProductDetailAndLoanInfo(productDetailAndShort=" + this.productDetailAndShort + ", loanId=" + this.loanId + ")";
    }
}
