/*
 * Starts a borrow of the view model's current product. The listener gets a cancel when there is no
 * product, the format is unsupported, or the loan request returns false; otherwise the borrow
 * dialog is launched in the view model's scope.
 */
package app.catalog2

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.loan.LoanEventListener
import app.loan.LoanType
import app.task.LoanManager
import kotlinx.coroutines.launch

class LoanCheckCoroutine(
    private val appContext: Context,
    private val vm: ProductDetailViewModel,
    private val listener: LoanEventListener
) {
    suspend fun run() {
        val product = vm.product
        if (product == null) {
            listener.onLoanCancel()
            return
        }

        // Loan outcomes reach the view model's error LiveData.
        val callback = StateEventForwarder(vm, 1)
        val loanAttempted = (vm.productRepository as LoanManager)
            .requestLoanWithCallback(product, LoanType.BORROW, callback)

        if (vm.isFormatSupported(product) && loanAttempted) {
            vm.viewModelScope.launch {
                BorrowCoroutine(vm, appContext, product, listener).run()
            }
        } else {
            listener.onLoanCancel()
        }
    }
}
