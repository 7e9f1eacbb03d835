/*
 * Holds one immutable wishlist entry: a product id, created and last-modified times as longs, a
 * SelleVex value and a sync state. The constructor rejects null for its three reference arguments,
 * and equals, hashCode and toString each use all five fields.
 */
package app.wishlist3;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.sync3.SyncState;

public final class WishlistEntity {
    public final long created;
    public final ProductShort_OLD.SelleVex selleVex;
    public final String productId;
    public final long lastModified;
    public final SyncState state;

    /**
     * Throws when productId, selleVex or state is null; the two longs are stored as given.
     */
    public WishlistEntity(String productId, long created, long lastModified, ProductShort_OLD.SelleVex selleVex, SyncState state) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        Intrinsics.checkNotNullParameter(state, "state");
        this.productId = productId;
        this.created = created;
        this.lastModified = lastModified;
        this.selleVex = selleVex;
        this.state = state;
    }

    @Override
    public boolean equals(Object object) {
        // Same-reference shortcut before the field-by-field comparison.
        if (this == object) {
            return true;
        }
        if (!(object instanceof WishlistEntity)) {
            return false;
        }
        WishlistEntity wishlistEntity = (WishlistEntity) object;
        // selleVex and state are compared with ==, so they match only when they are the same
        // instance.
        return Intrinsics.areEqual(this.productId, wishlistEntity.productId) &&
                this.created == wishlistEntity.created &&
                this.lastModified == wishlistEntity.lastModified &&
                this.selleVex == wishlistEntity.selleVex &&
                this.state == wishlistEntity.state;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with multiplier 31; each long becomes an int by
        // xoring its high and low 32 bits, e.g. created = 4294967301 (2^32 + 5) gives 5 ^ 1 = 4.
        return this.state.hashCode() + ((this.selleVex.hashCode() + (((((this.productId.hashCode() * 31) + ((int) (this.created ^ (this.created >>> 32)))) * 31) + ((int) (this.lastModified ^ (this.lastModified >>> 32)))) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "WishlistEntity(productId=" + this.productId + ", created=" + this.created + ", lastModified=" + this.lastModified + ", selleVex=" + this.selleVex + ", state=" + this.state + ")";
    }
}
