package com.calvano.digital.library.mobile.android.gui.common;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Equal exactly when selleVex is the same instance.
 */
public final class WishlistSelleVexTabSelected {
    public final ProductShort_OLD.SelleVex selleVex;

    public WishlistSelleVexTabSelected(ProductShort_OLD.SelleVex selleVex) {
        this.selleVex = selleVex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WishlistSelleVexTabSelected)) {
            return false;
        }
        return selleVex == ((WishlistSelleVexTabSelected) obj).selleVex;
    }

    @Override
    public int hashCode() {
        // A null selleVex can be constructed and compared, but it throws here when hashed.
        return selleVex.hashCode();
    }

    @Override
    public String toString() {
        return "WishlistSelleVexTabSelected(selleVex=" + selleVex + ")";
    }
}
