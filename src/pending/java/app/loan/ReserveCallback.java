package app.loan;

import kotlin.coroutines.Continuation;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

/**
 * Interface for handling reservation responses
 */
public interface ReserveCallback {
    /**
     * Called when reservation fails
     */
    void onReserveError(String errorMessage);

    /**
     * Called when loan info is received
     */
    Object onReserveSuccess(LoanInfo loanInfo, Continuation continuation);
}
