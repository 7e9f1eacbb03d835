/*
 * Casts the API result's data to LoanInfo and reports it to the reserve context's response as a
 * successful reservation.
 */
package app.loan

import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

internal class LoanInfoSubmitter(
    private val reserveContext: ReserveContext,
    private val apiResult: ApiResult
) {
    suspend fun run() {
        reserveContext.response.onReserveSuccess(apiResult.data as LoanInfo)
    }
}
