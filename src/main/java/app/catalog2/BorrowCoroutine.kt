/*
 * Wraps one suspend call that has the view model show the borrow loan dialog for the wrapped
 * product, reporting to the given listener.
 */
package app.catalog2

import android.content.Context
import app.loan.LoanEventListener
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal class BorrowCoroutine(
    private val vm: ProductDetailViewModel,
    private val context: Context,
    private val product: ProductShort_OLD,
    private val listener: LoanEventListener
) {
    suspend fun run() {
        vm.showLoanDialog(context, product.productShort, listener, LoanType.BORROW)
    }
}
