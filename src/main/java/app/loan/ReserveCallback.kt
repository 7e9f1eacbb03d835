package app.loan

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

/**
 * Interface for handling reservation responses
 */
interface ReserveCallback {
    /**
     * Called when reservation fails
     */
    fun onReserveError(errorMessage: String)

    /**
     * Called when loan info is received
     */
    suspend fun onReserveSuccess(loanInfo: LoanInfo)
}
