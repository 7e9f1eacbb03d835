/*
 * Holds three loan flags for a product and compares, hashes and prints them by value.
 */
package app.callback;

import app.context.CommonUtils;

public final class LoanInfo2 {
    public final boolean loanedByMe;
    public final boolean noCreditsLeft;
    public final boolean reservedByMe;

    public LoanInfo2(boolean loanedByMe, boolean reservedByMe, boolean noCreditsLeft) {
        this.loanedByMe = loanedByMe;
        this.reservedByMe = reservedByMe;
        this.noCreditsLeft = noCreditsLeft;
    }

    public String toString() {
        // The last flag and the closing parenthesis are handed with the builder to
        // CommonUtils.appendAndBuild, which yields the returned String.
        return CommonUtils.appendAndBuild(new StringBuilder("LoanInfo(loanedByMe=").append(this.loanedByMe).append(", reservedByMe=").append(this.reservedByMe).append(", noCreditsLeft="), this.noCreditsLeft, ")");
    }

    public int hashCode() {
        // Each flag hashes as 1231 for true and 1237 for false, as Boolean.hashCode does; all true
        // gives (1231*31+1231)*31+1231 = 1222383.
        int hashCode = ((this.loanedByMe ? 1231 : 1237) * 31) + (this.reservedByMe ? 1231 : 1237);
        return (hashCode * 31) + (this.noCreditsLeft ? 1231 : 1237);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoanInfo2)) {
            return false;
        }
        LoanInfo2 loanInfo2 = (LoanInfo2) obj;
        if (this.loanedByMe != loanInfo2.loanedByMe || this.reservedByMe != loanInfo2.reservedByMe || this.noCreditsLeft != loanInfo2.noCreditsLeft) {
            return false;
        }
        return true;
    }
}
