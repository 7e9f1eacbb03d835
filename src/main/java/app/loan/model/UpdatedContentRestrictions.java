/*
 * Immutable value pairing a non-null loan id with a list that may be null; equality, hashing and
 * text output all cover both fields.
 */
package app.loan.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UpdatedContentRestrictions {

    public final String loanId;
    public final List restrictions;

    public UpdatedContentRestrictions(String loanId, List list) {
        // Rejecting a null id here lets hashCode call loanId.hashCode() without a check. The list
        // is stored as passed.
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        this.loanId = loanId;
        this.restrictions = list;
    }

    @Override
    public final boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (!(o2 instanceof UpdatedContentRestrictions)) {
            return false;
        }
        UpdatedContentRestrictions other = (UpdatedContentRestrictions)o2;
        if (!Intrinsics.areEqual(this.loanId, other.loanId)) {
            return false;
        }
        // areEqual treats two null lists as equal, so records with the same id and no list compare
        // equal.
        return Intrinsics.areEqual(this.restrictions, other.restrictions);
    }

    @Override
    public final int hashCode() {
        int loanIdHash = this.loanId.hashCode();
        List restrictions = this.restrictions;
        int restrictionsHash = 0;
        // A null list adds 0, so an id hashing to 7 with no list gives 7 * 31 = 217.
        if (restrictions != null) {
            restrictionsHash = restrictions.hashCode();
        }
        return restrictionsHash + loanIdHash * 31;
    }

    @Override
    public final String toString() {
        String loanId = this.loanId;
        List restrictions = this.restrictions;
        return "UpdatedContentRestrictions(loanId=" + loanId + ", restrictions=" + restrictions + ")";
    }
}
