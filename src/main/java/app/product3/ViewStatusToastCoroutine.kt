/*
 * Shows a short toast chosen by the repository's areAllLoaned result for the controller's cached
 * product.
 */
package app.product3

import android.view.View
import android.widget.Toast
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper

internal suspend fun viewStatusToast(viewModel: WishlistEntryController, view: View) {
    // cachedProduct must be set before this is called, and the repository must be a
    // MyLoansRepository; otherwise this line throws.
    val areAllLoaned = (viewModel.wishlistRepository as MyLoansRepository)
        .areAllLoaned(viewModel.cachedProduct!!.id)
    val msg = if (areAllLoaned) R.string.generic_loan_available else R.string.generic_loan_not_available
    ToastHelper.showToast(view.context, msg, Toast.LENGTH_SHORT)
}
