/*
 * Shows a short toast saying whether the given product has an active loan. The loan state comes
 * from the controller's repository.
 */
package app.product3

import android.content.Context
import android.widget.Toast
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper

internal suspend fun availabilityToast(
    viewModel: WishlistEntryController,
    product: ProductShort_OLD,
    context: Context
) {
    // wishlistRepository must really be a MyLoansRepository, or this cast throws
    // ClassCastException.
    val hasActiveLoan = (viewModel.wishlistRepository as MyLoansRepository).hasActiveLoan(product.id)
    val msg = if (hasActiveLoan) R.string.generic_loan_available else R.string.generic_loan_not_available
    ToastHelper.showToast(context, msg, Toast.LENGTH_SHORT)
}
