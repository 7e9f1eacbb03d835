/*
 * A LoanStatusFormatter variant that returns fixed English strings, with no resources or dates.
 */
package app.sellevex;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

import org.joda.time.DateTime;

public final class SimpleLoanStatusFormatter extends LoanStatusFormatter {
    /**
     * Always returns an empty string, so the base dispatch and its logging never run for this
     * formatter.
     */
    @Override
    public final String getStatusText(LoanInfo loanInfo, DateTime dateTime) {
        return "";
    }

    /**
     * Skips the base LOANED precondition, so any non-null loan gets the same text.
     */
    @Override
    public final String getExpiryText(LoanInfo loanInfo) {
        Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
        return "Expired";
    }

    @Override
    public final String getAvailableText(LoanInfo loanInfo) {
        Intrinsics.checkNotNullParameter(loanInfo, "loaninfo");
        return "Available on someday";
    }
}
