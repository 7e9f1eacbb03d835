/*
 * Immutable list item for a magazine, pairing a ProductLoanTuple and a click listener with latest
 * and onLoan flags and a latestId, exposed through TimestampedItem. Every instance has a null id
 * and records its construction time as lastUpdate, which getExpiry returns.
 */
package app.myloans.item;

import kotlin.jvm.internal.Intrinsics;

import app.di.TimestampedItem;
import app.loans3.ProductLoanTuple;
import app.borrow.coroutines.ViewLabelConsumer;

public final class MyMagazinesItemData implements TimestampedItem
{
    public final ProductLoanTuple productLoanTuple;
    public final ViewLabelConsumer onItemClickListener;
    public final boolean latest;
    public final boolean onLoan;
    public final String latestId;
    public final String id;
    public final Long lastUpdate;
    
    public MyMagazinesItemData(final ProductLoanTuple productLoanTuple, final ViewLabelConsumer onItemClickListener, final boolean latest, final boolean onLoan, final String latestId) {
        this.productLoanTuple = productLoanTuple;
        this.onItemClickListener = onItemClickListener;
        this.latest = latest;
        this.onLoan = onLoan;
        this.latestId = latestId;
        // id is always null, so getId always returns null for this type.
        this.id = null;
        // The current time is boxed into a Long, so lastUpdate is never null here even though the
        // field type allows it.
        this.lastUpdate = System.currentTimeMillis();
    }
    
    @Override
    public Long getExpiry() {
        return this.lastUpdate;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyMagazinesItemData)) {
            return false;
        }
        final MyMagazinesItemData myMagazinesItemData = (MyMagazinesItemData)o;
        // Because lastUpdate is included, two items with otherwise identical fields created in
        // different milliseconds are unequal.
        return Intrinsics.areEqual(this.productLoanTuple, myMagazinesItemData.productLoanTuple) && Intrinsics.areEqual(this.onItemClickListener, myMagazinesItemData.onItemClickListener) && this.latest == myMagazinesItemData.latest && this.onLoan == myMagazinesItemData.onLoan && Intrinsics.areEqual(this.latestId, myMagazinesItemData.latestId) && Intrinsics.areEqual(this.id, myMagazinesItemData.id) && Intrinsics.areEqual(this.lastUpdate, myMagazinesItemData.lastUpdate);
    }
    
    @Override
    public String getId() {
        return this.id;
    }
    
    @Override
    public int hashCode() {
        // productLoanTuple and onItemClickListener must be non-null; a null one throws
        // NullPointerException.
        int hashCode = (this.productLoanTuple.hashCode() * 31 + this.onItemClickListener.hashCode()) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        final int latest = this.latest ? 1231 : 1237;
        final int onLoan = this.onLoan ? 1231 : 1237;
        final String latestId = this.latestId;
        int hashCode2 = 0;
        int hashCode3;
        if (latestId == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = latestId.hashCode();
        }
        final String id = this.id;
        int hashCode4;
        if (id == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = id.hashCode();
        }
        // Fields are mixed in the same order equals checks them: tuple, listener, latest, onLoan
        // and latestId, then id and lastUpdate below.
        hashCode = ((hashCode + latest) * 31 + onLoan) * 31 + hashCode3;
        final Long lastUpdate = this.lastUpdate;
        if (lastUpdate != null) {
            hashCode2 = lastUpdate.hashCode();
        }
        // With id always null, hashCode4 is 0, so the result reduces to hashCode * 961 plus the
        // hash of lastUpdate.
        return (hashCode * 31 + hashCode4) * 31 + hashCode2;
    }
    
    @Override
    public String toString() {
        return "MyMagazinesItemData(productLoanTuple=" + this.productLoanTuple + ", onItemClickListener=" + this.onItemClickListener + ", latest=" + this.latest + ", onLoan=" + this.onLoan + ", latestId=" + this.latestId + ", id=" + this.id + ", lastUpdate=" + this.lastUpdate + ")";
    }
}
