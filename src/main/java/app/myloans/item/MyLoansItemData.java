/*
 * Immutable list item pairing a ProductLoanTuple with a click listener, an optional id and an
 * optional creation time, exposed through TimestampedItem as getId and getExpiry. The
 * constructor's flag bits decide whether the id is kept and whether the time is stamped.
 */
package app.myloans.item;

import kotlin.jvm.internal.Intrinsics;

import app.di.TimestampedItem;
import app.loans3.ProductLoanTuple;
import app.borrow.coroutines.ViewLabelConsumer;

public final class MyLoansItemData implements TimestampedItem
{
    public final ProductLoanTuple productLoanTuple;
    public final ViewLabelConsumer onItemClickListener;
    public final String id;
    public final Long lastUpdate;
    
    // flags: 0x4 leaves the id unset, 0x8 stamps the current time
    public MyLoansItemData(final ProductLoanTuple productLoanTuple, final ViewLabelConsumer viewLabelConsumer, final String id, final int flags) {
        // Example: flags 0x8 stamps the current time and keeps the id; flags 0xC stamps the time
        // and drops the id; flags 0 keeps the id and leaves lastUpdate null.
        final Long lastUpdate = ((flags & 0x8) != 0x0) ? Long.valueOf(System.currentTimeMillis()) : null;
        this.productLoanTuple = productLoanTuple;
        this.onItemClickListener = viewLabelConsumer;
        this.id = (((flags & 0x4) != 0x0) ? null : id);
        this.lastUpdate = lastUpdate;
    }
    
    @Override
    public Long getExpiry() {
        // Returns the stored creation time itself, not a time computed from it, and null when flag
        // 0x8 was absent.
        return this.lastUpdate;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyLoansItemData)) {
            return false;
        }
        final MyLoansItemData myLoansItemData = (MyLoansItemData)o;
        // lastUpdate takes part in equality, so two items built from identical data in different
        // milliseconds are unequal.
        return Intrinsics.areEqual(this.productLoanTuple, myLoansItemData.productLoanTuple) && Intrinsics.areEqual(this.onItemClickListener, myLoansItemData.onItemClickListener) && Intrinsics.areEqual(this.id, myLoansItemData.id) && Intrinsics.areEqual(this.lastUpdate, myLoansItemData.lastUpdate);
    }
    
    @Override
    public String getId() {
        return this.id;
    }
    
    @Override
    public int hashCode() {
        // productLoanTuple and onItemClickListener must be non-null here. A null id or lastUpdate
        // hashes to 0.
        int hashCode = (this.productLoanTuple.hashCode() * 31 + this.onItemClickListener.hashCode()) * 31;
        final String id = this.id;
        int hashCode2 = 0;
        int hashCode3;
        if (id == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = id.hashCode();
        }
        hashCode = hashCode + hashCode3;
        final Long lastUpdate = this.lastUpdate;
        if (lastUpdate != null) {
            hashCode2 = lastUpdate.hashCode();
        }
        return hashCode * 31 + hashCode2;
    }
    
    @Override
    public String toString() {
        return "MyLoansItemData(productLoanTuple=" + this.productLoanTuple + ", onItemClickListener=" + this.onItemClickListener + ", id=" + this.id + ", lastUpdate=" + this.lastUpdate + ")";
    }
}
