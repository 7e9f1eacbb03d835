package app.loan.model;

import com.typesafe.config.impl.f1_2;

import java.util.List;

/**
 * Value pairing a loan id with its restrictions. The list may be null.
 */
public final class UpdatedContentRestrictions {

    public final String loanId;
    public final List restrictions;

    public UpdatedContentRestrictions(String loanId, List list) {
        // loanId must not be null, because hashCode calls loanId.hashCode() without a check.
        f1_2.p(loanId, "loanId");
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
        if (!f1_2.e(this.loanId, other.loanId)) {
            return false;
        }
        return f1_2.e(this.restrictions, other.restrictions);
    }

    @Override
    public final int hashCode() {
        int loanIdHash = this.loanId.hashCode();
        List restrictions = this.restrictions;
        int restrictionsHash = 0;
        // A null list contributes 0 to the hash.
        if (restrictions != null) {
            restrictionsHash = restrictions.hashCode();
        }
        // For example, a loanId hash of 10 with null restrictions gives 310.
        return restrictionsHash + loanIdHash * 31;
    }

    @Override
    public final String toString() {
        String loanId = this.loanId;
        List restrictions = this.restrictions;
        return "UpdatedContentRestrictions(loanId=" + loanId + ", restrictions=" + restrictions + ")";
    }
}
