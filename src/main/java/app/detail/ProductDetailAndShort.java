/*
 * Holds a product detail and its short form together as one immutable value whose equality, hash
 * and text come from both fields.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class ProductDetailAndShort {
    public final ProductDetail detail;
    public final ProductShort_OLD shortProduct;

    /**
     * Unlike AudioBookResult, this constructor makes no null check, so either field may be stored
     * as null.
     */
    public ProductDetailAndShort(ProductDetail detail, ProductShort_OLD shortProduct) {
        this.detail = detail;
        this.shortProduct = shortProduct;
    }

    public String toString() {
        return "ProductDetailAndShort(detail=" + this.detail + ", short=" + this.shortProduct + ")";
    }

    public int hashCode() {
        // Both fields are dereferenced here, so hashing requires both to be non-null. Equals
        // compares through Intrinsics.areEqual, which accepts nulls.
        int hashCode = this.detail.hashCode() * 31;
        return hashCode + this.shortProduct.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProductDetailAndShort) {
                ProductDetailAndShort productDetailAndShort = (ProductDetailAndShort) other;
                if (!Intrinsics.areEqual(this.detail, productDetailAndShort.detail) || !Intrinsics.areEqual(this.shortProduct, productDetailAndShort.shortProduct)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
