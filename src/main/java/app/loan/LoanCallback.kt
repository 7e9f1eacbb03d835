package app.loan

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

/**
 * Interface for handling loan responses
 */
interface LoanCallback {
    /**
     * Called when loan info is received
     */
    suspend fun onLoanInfo(loanInfo: LoanInfo)

    /**
     * Called when loan fails
     */
    fun onLoanError(errorMessage: String)
}
