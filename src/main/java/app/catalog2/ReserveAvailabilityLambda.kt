/*
 * Asks the loans repository whether the product can be borrowed, using its root product id and id.
 * It then forwards that answer, together with the reserve flag set to true, to the view model's
 * dispatchAction. ReserveDialogCallback runs it from a viewModelScope coroutine when the user
 * confirms.
 */
package app.catalog2

import android.content.Context
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.jvm.internal.Ref
import app.loan.LoanEventListener
import app.loan.LoanType
import app.dispatch2.MyLoansRepository

class ReserveAvailabilityLambda(
    private val viewModel: ProductDetailViewModel,
    private val product: ProductShort_OLD,
    private val context: Context,
    private val elementRef: String,
    private val statusCallback: LoanEventListener,
    private val reserveCallback: LoanType
) {
    suspend operator fun invoke() {
        val canBorrow = (viewModel.myLoansRepository as MyLoansRepository)
            .canBorrow(product.rootProductId, product.id)
        // Unlike onNegative in ReserveDialogCallback, this call passes the canBorrow result as an
        // extra argument.
        viewModel.dispatchAction(
            reserveCallback,
            context,
            product,
            elementRef,
            statusCallback,
            true,
            canBorrow
        )
    }
}
