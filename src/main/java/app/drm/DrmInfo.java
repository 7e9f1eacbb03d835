/*
 * Describes the DRM applied to an item by its brand. Only the lcp brand can be constructed, and
 * any other brand throws.
 */
package app.drm;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class DrmInfo implements Serializable {
    public final DrmBrand brand;

    @Override
    public String toString() {
        return "DRM(brand=" + brand + ")";
    }

    @Override
    public int hashCode() {
        return brand.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DrmInfo)) return false;
        // Compares brands by reference, which matches value equality for enum constants.
        return brand == ((DrmInfo) other).brand;
    }

    public DrmInfo(DrmBrand brand) {
        Intrinsics.checkNotNullParameter(brand, "brand");
        this.brand = brand;
        // Only LCP is a supported brand
        switch (brand) {
            case lcp:
                break;
            default:
                // Thrown for every brand other than lcp, so no DrmInfo instance ever holds another
                // brand.
                throw new NoWhenBranchMatchedException();
        }
    }
}
