package app.sellevex;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.typesafe.config.impl.f1_2;

import org.joda.time.DateTime;

/**
 * Fixed-text variant: status text is always empty, and expiry and availability texts ignore the
 * loan's dates.
 */
public final class SimpleLoanStatusFormatter extends LoanStatusFormatter {
    @Override
    public final String getStatusText(LoanInfo loanInfo, DateTime dateTime) {
        return "";
    }

    @Override
    public final String getExpiryText(LoanInfo loanInfo) {
        f1_2.p(loanInfo, "loanInfo");
        return "Expired";
    }

    @Override
    public final String getAvailableText(LoanInfo loanInfo) {
        f1_2.p(loanInfo, "loaninfo");
        return "Available on someday";
    }
}
