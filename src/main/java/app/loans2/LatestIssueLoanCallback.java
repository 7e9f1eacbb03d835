/*
 * Logs how borrowing or reserving the latest issue of a subscription turned out. The two error
 * callbacks report a warning that includes the failure message. The two success callbacks log an
 * info line and finish at once without suspending.
 */
package app.loans2;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

import app.log.AppLog;
import app.loan.LoanCallback;
import app.loan.ReserveCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LatestIssueLoanCallback
        implements LoanCallback, ReserveCallback {
    /**
     * Both titles are set once in the constructor. In this class they are used only to build log
     * text.
     */
    public final String issueTitle;
    public final String subscriptionTitle;

    public LatestIssueLoanCallback(
            String issueTitle, String subscriptionTitle) {

        this.issueTitle = issueTitle;
        this.subscriptionTitle = subscriptionTitle;
    }

    @Override
    public void onLoanError(String msg) {

        AppLog.reportWarning(
                "Borrow of latest issue "
                        + issueTitle
                        + " for subscription of "
                        + subscriptionTitle
                        + " failed with "
                        + msg);
    }

    @Override
    public void onReserveError(String msg) {

        AppLog.reportWarning(
                "Reserve of latest issue "
                        + issueTitle
                        + " for subscription of "
                        + subscriptionTitle
                        + " failed with "
                        + msg);
    }

    @Override
    public Object onLoanInfo(LoanInfo loanInfo, Continuation continuation) {

        AppLog.logInfo(
                "Borrow of latest issue "
                        + issueTitle
                        + " for subscription of "
                        + subscriptionTitle
                        + " succeeded");
        // Returning Unit.INSTANCE, not a suspension marker, tells the coroutine caller that the
        // call finished at once. The LoanInfo is not read.
        return Unit.INSTANCE;
    }

    @Override
    public Object onReserveSuccess(LoanInfo loanInfo, Continuation continuation) {

        AppLog.logInfo(
                "Reserve of latest issue "
                        + issueTitle
                        + " for subscription of "
                        + subscriptionTitle
                        + " succeeded");
        return Unit.INSTANCE;
    }
}
