/*
 * Casts the result data to LoanInfo and passes it to the loan context's listener.
 */
package app.loan

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import app.result.ApiResult

class LoanInfoCallbackContinuation(
    private val loanContext: LoanContext,
    private val result: ApiResult,
) {
    suspend fun invoke() {
        loanContext.listener.onLoanInfo(result.data as LoanInfo)
    }
}
