/*
 * Immutable value pairing a loan id and a product id with the long time page two was reached and a
 * SyncState, with field-by-field equals, hashCode and toString.
 */
package app.magazine.entity;

import kotlin.jvm.internal.Intrinsics;

public final class MagazinesPageReachedEntity
{
    public final String loanId;
    public final String productId;
    public final long pageTwoReachedOn;
    public final SyncState syncState;
    
    public MagazinesPageReachedEntity(final String loanId, final String productId, final long pageTwoReachedOn, final SyncState syncState) {
        this.loanId = loanId;
        this.productId = productId;
        this.pageTwoReachedOn = pageTwoReachedOn;
        this.syncState = syncState;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MagazinesPageReachedEntity)) {
            return false;
        }
        final MagazinesPageReachedEntity magazinesPageReachedEntity = (MagazinesPageReachedEntity)o;
        // SyncState is an enum, so comparing identity with == is enough.
        return Intrinsics.areEqual(this.loanId, magazinesPageReachedEntity.loanId) && Intrinsics.areEqual(this.productId, magazinesPageReachedEntity.productId) && this.pageTwoReachedOn == magazinesPageReachedEntity.pageTwoReachedOn && this.syncState == magazinesPageReachedEntity.syncState;
    }
    
    @Override
    public int hashCode() {
        // syncState.hashCode() is the enum's identity hash, so this value is not stable across
        // process runs. All three object fields must be non-null, or this throws
        // NullPointerException.
        return ((((this.loanId.hashCode() * 31 + this.productId.hashCode()) * 31 + (int)(this.pageTwoReachedOn ^ this.pageTwoReachedOn >>> 32)) * 31) + this.syncState.hashCode());
    }
    
    @Override
    public String toString() {
        return "MagazinesPageReachedEntity(loanId=" + this.loanId + ", productId=" + this.productId + ", pageTwoReachedOn=" + this.pageTwoReachedOn + ", syncState=" + this.syncState + ")";
    }
}
