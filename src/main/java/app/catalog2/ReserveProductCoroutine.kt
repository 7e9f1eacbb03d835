/*
 * Requests a reservation for the view model's current product. The loan dialog opens only when the
 * loan manager accepts the request and the product's format is supported. Otherwise, or when no
 * product is loaded, the listener receives onLoanCancel.
 */
package app.catalog2

import android.content.Context
import app.loan.LoanEventListener
import app.loan.LoanType
import app.task.LoanManager

suspend fun reserveProductCoroutine(context: Context, viewModel: ProductDetailViewModel, callback: LoanEventListener) {
    val product = viewModel.product
    if (product == null) {
        callback.onLoanCancel()
        return
    }
    val loanType = LoanType.RESERVE
    val onSuccess = StateEventForwarder(viewModel, 3)
    val reserved = (viewModel.productRepository as LoanManager).requestLoanWithCallback(product, loanType, onSuccess)
    if ((viewModel.isFormatSupported(product)) && reserved) {
        viewModel.showLoanDialog(context, product.productShort, callback, loanType)
    } else {
        callback.onLoanCancel()
    }
}
