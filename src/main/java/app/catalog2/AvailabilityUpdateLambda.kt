/*
 * Builds the status text for a product and sets it on the view model's status LiveData as a
 * PreviewInfo. It checks the loans repository for an existing loan and combines that with the
 * reserved flag to choose the message.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.bravato.BorrowBoxLibrary.R
import app.dispatch2.MyLoansRepository
import app.context.AppContext

class AvailabilityUpdateLambda(
    private val viewModel: ProductDetailViewModel,
    private val isReserved: Boolean,
    private val availability: Availability,
    private val position: Int
) {
    suspend operator fun invoke() {
        val product = viewModel.product
        if (product == null) {
            // Without a loaded product only the warning state is published
            viewModel.statusLiveData.value =
                PreviewInfo(availability.id, null, R.attr.app_availability_warning)
            return
        }

        // True when the loans repository already holds a loan for this product, looked up by
        // selleVex and id.
        val isAvailable = (viewModel.myLoansRepository as MyLoansRepository)
            .hasLoan(product.selleVex, product.id)

        val availableLoan = if (isReserved) {
            (viewModel.myLoansRepository as MyLoansRepository).loanItems.value
                ?.firstOrNull { it.loanInfo.id == product.id }
        } else {
            null
        }

        // An existing loan takes precedence: a product that is both borrowed and reserved shows
        // the borrowed text, and only the plain title remains when neither applies.
        val loanStatus = when {
            isAvailable -> AppContext.getStringFormatted(R.string.bl_already_borrowed_status, product.title)
            isReserved -> AppContext.getStringFormatted(R.string.bl_reserve_hold_status, product.title)
            else -> product.title
        }
        viewModel.statusLiveData.value =
            PreviewInfo(availability.id, loanStatus, position)
    }
}
