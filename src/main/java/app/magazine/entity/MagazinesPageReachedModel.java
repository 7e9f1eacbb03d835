/*
 * Immutable value pairing a loan id and a product id with the long time page two was reached. It
 * matches MagazinesPageReachedEntity without the SyncState field.
 */
package app.magazine.entity;

import app.context.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MagazinesPageReachedModel
{
    public final String loanId;
    public final String productId;
    public final long pageTwoReachedOn;
    
    public MagazinesPageReachedModel(final String loanId, final String productId, final long pageTwoReachedOn) {
        this.loanId = loanId;
        this.productId = productId;
        this.pageTwoReachedOn = pageTwoReachedOn;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MagazinesPageReachedModel)) {
            return false;
        }
        final MagazinesPageReachedModel magazinesPageReachedModel = (MagazinesPageReachedModel)o;
        // The ids compare null-safely, but hashCode below dereferences both, so they must be
        // non-null for hashing.
        return Intrinsics.areEqual(this.loanId, magazinesPageReachedModel.loanId) && Intrinsics.areEqual(this.productId, magazinesPageReachedModel.productId) && this.pageTwoReachedOn == magazinesPageReachedModel.pageTwoReachedOn;
    }
    
    @Override
    public int hashCode() {
        // Example: a pageTwoReachedOn of 5 folds to 5, since its high 32 bits are zero and XOR
        // with zero changes nothing.
        return ((this.loanId.hashCode() * 31 + this.productId.hashCode()) * 31 + (int)(this.pageTwoReachedOn ^ this.pageTwoReachedOn >>> 32));
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MagazinesPageReachedModel(loanId=");
        sb.append(this.loanId);
        sb.append(", productId=");
        sb.append(this.productId);
        sb.append(", pageTwoReachedOn=");
        // The timestamp and the closing parenthesis are appended by CommonUtils.appendLongString,
        // whose result is the returned string.
        return CommonUtils.appendLongString(sb, this.pageTwoReachedOn, ")");
    }
}
