package app.loan;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

/**
 * LoanRequest.handleError calls onLoanFailure with the message it also reports to onResult.
 */
public interface LoanEventListener {
    void onLoanCancel();
    void onLoanFailure(String errorText);
    void onLoanSuccess(LoanInfo loanInfo);
}
