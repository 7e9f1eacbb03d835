/*
 * Single-method callback that hands a LoanInfo to its implementer.
 */
package app.dialog;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

public interface LoanInfoCallback {
    void onLoanInfo(LoanInfo loanInfo);
}
