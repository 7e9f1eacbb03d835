/*
 * Produces a one-line status caption for a loan. getStatusText dispatches on the loan status
 * through LoanStatusSwitchMap to the expiry text, the availability text, or a start-date text for
 * history entries. Those methods are public and overridable, as SimpleLoanStatusFormatter shows.
 */
package app.sellevex;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import app.context.AppContext;
import app.config3.AppConfig;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.bravato.BorrowBoxLibrary.R;
import com.google.common.base.Preconditions;
import com.google.firebase.heartbeatinfo.e_2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LoanStatusFormatter {
    /**
     * lazy(...).getValue() runs immediately, so the time zone is looked up when this class is
     * initialized.
     */
    public static final DateTimeZone zone = LazyKt.lazy(ServiceLookup.instance).getValue().getTimeZone();

    public String getStatusText(LoanInfo loanInfo, DateTime dateTime) {
        LoanInfo.LoanStatus loanStatus;
        // A missing loan or status yields an empty string rather than an error.
        if (loanInfo == null || (loanStatus = loanInfo.getLoanStatus()) == null) {
            return "";
        }
        int statusCase = LoanStatusSwitchMap.LOAN_STATUS_CASES[loanStatus.ordinal()];
        if (statusCase == 1) {
            return getExpiryText(loanInfo);
        }
        if (statusCase == 2) {
            return getAvailableText(loanInfo);
        }
        // Cases 3 and 4, the two history statuses, share one resource formatted with the loan's
        // start date.
        if (statusCase == 3 || statusCase == 4) {
            return AppContext.getStringFormatted(2132083222, e_2.getFormattedDates(loanInfo.getStart()));
        }
        // Case 0, a status the switch map does not list, is reported and shown as empty text.
        AppLog.reportMessageWithTag("d", "Unhandled status.");
        return "";
    }

    public String getExpiryText(LoanInfo loanInfo) {
        Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
        // Callers must pass a LOANED loan; otherwise Preconditions throws
        // IllegalArgumentException.
        Preconditions.checkArgument(loanInfo.getLoanStatus() == LoanInfo.LoanStatus.LOANED);
        int expiresInDaysFromNow = loanInfo.getExpiresInDaysFromNow();
        // Integer.MIN_VALUE is tested first because it is also negative and would otherwise get
        // the negative-days text.
        if (expiresInDaysFromNow == Integer.MIN_VALUE) {
            return "";
        }
        // Negative, zero and one each map to a fixed resource. Two or more go through the plural
        // resource; for example, 5 selects the plural form for 5 and formats 5 into it.
        if (expiresInDaysFromNow < 0) {
            return AppContext.getString2(2132083223);
        }
        if (expiresInDaysFromNow == 0) {
            return AppContext.getString2(2132083224);
        }
        if (expiresInDaysFromNow == 1) {
            return AppContext.getString2(2132083225);
        }
        return AppContext.getQuantityStringFormatted(R.plurals.app_myLoans_content_loansItemExpiryTime, expiresInDaysFromNow, Integer.valueOf(expiresInDaysFromNow));
    }

    public String getAvailableText(LoanInfo loanInfo) {
        Intrinsics.checkNotNullParameter(loanInfo, "loaninfo");
        // A start still in the future gets the formatted start date, and a start that is now or
        // past gets a fixed text. getStart must not return null here.
        return loanInfo.getStart().isAfterNow() ? AppContext.getStringFormatted(2132083220, e_2.getFormattedDates(loanInfo.getStart())) : AppContext.getString2(2132083221);
    }
}
