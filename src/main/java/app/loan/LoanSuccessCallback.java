package app.loan;

import app.enums.LoanOutcomeType;
import app.enums.ProductOutcome;
import app.enums.ProductOutcomeBase;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The success end of a LoanRequest (the counterpart of its handleError): the listener gets the
 * new loan, onResult a LOAN_SUCCESSFUL outcome for the loan type, and the loading dialog closes.
 */
public final class LoanSuccessCallback implements Function0<Unit> {
    public final LoanInfo loanInfo;
    public final LoanRequest request;
    public final int kind;

    public LoanSuccessCallback(LoanInfo loanInfo, LoanRequest request, int kind) {
        this.loanInfo = loanInfo;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        request.callbacks.onLoanSuccess(loanInfo);
        switch (request.loanType) {
            case BORROW:
                request.onResult.invoke(new ProductOutcome(LoanOutcomeType.LOAN_SUCCESSFUL, request.product, loanInfo.getId(), null));
                break;
            case RESERVE:
                request.onResult.invoke(new ProductOutcomeBase(LoanOutcomeType.LOAN_SUCCESSFUL, request.product, null));
                break;
        }
        request.progressDialog.dismiss();
        return Unit.INSTANCE;
    }
}
