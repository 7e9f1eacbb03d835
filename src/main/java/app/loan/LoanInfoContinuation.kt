/*
 * Passes the held LoanInfo straight to the loan context listener's onLoanInfo.
 */
package app.loan

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

class LoanInfoContinuation(
    private val loanContext: LoanContext,
    private val info: LoanInfo,
) {
    suspend fun invoke() {
        loanContext.listener.onLoanInfo(info)
    }
}
