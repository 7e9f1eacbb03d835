/*
 * Turns a failed reservation into a user message and reports it. With no server error text, a
 * fixed string resource is used; otherwise the text goes through the customization repository with
 * a default. The failure is logged with the product id and error type before the reserve context's
 * response receives the message.
 */
package app.loan

import app.context.AppContext
import app.context.AppComponent
import app.account.CustomizationRepository
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R

internal class ReservationFailureHandler(
    private val apiResult: ApiResult,
    private val reserveContext: ReserveContext,
    private val product: ProductShort_OLD
) {
    suspend fun run() {
        val message =
            if (apiResult.errorText.isNullOrEmpty()) reserveContext.context.getString(R.string.errReservingProduct)
            else {
                // Server-provided error text is resolved through the customization repository
                val appComponent = EntryPointAccessors.fromApplication(reserveContext.context, AppComponent::class.java)
                // The request queue is cast to CustomizationRepository; the !! on errorText holds
                // because this branch runs only when the text is non-empty.
                val p2 = appComponent.getRequestQueue()
                (p2 as CustomizationRepository).getTextsOrDefault2(apiResult.errorText!!, AppContext.getString2(2132083181))
            }
        AppLog.reportMessage("Reserving the product ${product.id} failed because of ${apiResult.errorType}")
        reserveContext.response.onReserveError(message)
    }
}
