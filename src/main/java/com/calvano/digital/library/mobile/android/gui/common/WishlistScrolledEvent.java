package com.calvano.digital.library.mobile.android.gui.common;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class WishlistScrolledEvent {
    public final ProductShort_OLD.SelleVex selleVex;
    public final boolean show;

    public WishlistScrolledEvent(ProductShort_OLD.SelleVex selleVex, boolean show) {
        this.selleVex = selleVex;
        this.show = show;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WishlistScrolledEvent)) {
            return false;
        }
        WishlistScrolledEvent wishlistScrolledEvent = (WishlistScrolledEvent) obj;
        return selleVex == wishlistScrolledEvent.selleVex && show == wishlistScrolledEvent.show;
    }

    @Override
    public int hashCode() {
        // The hash is the format hash times 31 plus 1231 or 1237. With a format hash of 2 and show
        // true, the result is 1293. A null selleVex throws here.
        return (selleVex.hashCode() * 31) + (show ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "WishlistScrolledEvent(selleVex=" + selleVex + ", show=" + show + ")";
    }
}
