/*
 * Asks the loans repository whether this product can be borrowed, using its root id and its own
 * id. It then starts the controller's loan flow and passes that answer as the last argument.
 */
package app.product3

import app.dispatch2.MyLoansRepository
import android.content.Context
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class AvailabilityLoader(
    private val viewModel: WishlistEntryController,
    private val product: ProductShort_OLD,
    private val context: Context,
    private val listener: LoanType,
    private val source: String
) {
    suspend fun load() {
        val loadForDesktop = (viewModel.wishlistRepository as MyLoansRepository).canBorrow(product.rootProductId, product.id)
        viewModel.startLoanFlow(context, product, listener, source, true, loadForDesktop)
    }
}
