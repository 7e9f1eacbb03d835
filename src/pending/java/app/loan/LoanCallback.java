package app.loan;

import kotlin.coroutines.Continuation;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

/**
 * Interface for handling loan responses
 */
public interface LoanCallback {
    /**
     * Called when loan info is received
     */
    Object onLoanInfo(LoanInfo loanInfo, Continuation continuation);

    /**
     * Called when loan fails
     */
    void onLoanError(String errorMessage);
}
