/*
 * Value pairing a new credit count with the product format it belongs to, with equality, hashing
 * and text built from both fields.
 */
package app.loans;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class CreditsChangedEvent {
    public final ProductShort_OLD.SelleVex selleVex;
    public final int newCredits;

    /**
     * Arguments come credits first and format second, the reverse of the field order.
     */
    public CreditsChangedEvent(int newCredits, ProductShort_OLD.SelleVex selleVex) {
        this.selleVex = selleVex;
        this.newCredits = newCredits;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreditsChangedEvent)) {
            return false;
        }
        CreditsChangedEvent creditsChangedEvent = (CreditsChangedEvent) other;
        // Formats are compared with ==, which for enum constants is value equality.
        return this.selleVex == creditsChangedEvent.selleVex && this.newCredits == creditsChangedEvent.newCredits;
    }

    @Override
    public final int hashCode() {
        // selleVex must be non-null here, though equals accepts null formats. The hash is format
        // hash * 31 + credits, e.g. 7 * 31 + 5 = 222.
        return (this.selleVex.hashCode() * 31) + Integer.hashCode(this.newCredits);
    }

    @Override
    public final String toString() {
        // A null format prints as null here, e.g. CreditsChangedEvent(selleVex=null,
        // newCredits=5), whereas hashCode would throw.
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        int i = this.newCredits;
        StringBuilder sb = new StringBuilder();
        sb.append("CreditsChangedEvent(selleVex=");
        sb.append(selleVex);
        sb.append(", newCredits=");
        sb.append(i);
        sb.append(")");
        return sb.toString();
    }
}
