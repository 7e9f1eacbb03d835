/*
 * Asks the user to confirm a download before borrowing a product. A restricted fallback product
 * can end the flow first. Confirming runs the borrow check: success shows a progress snackbar and
 * opens the magazines screen, and failure shows the unavailable dialog.
 */
package app.product3

import android.content.Intent
import android.view.View
import app.dispatch2.MyLoansRepository
import app.geofence.AppContextUtils
import app.geofence.confirmRestricted
import app.geofence.DialogHelpers
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.material.snackbar.Snackbar
import io.sentry.hints.i_2

internal suspend fun restrictedProductDialog(
    viewModel: WishlistEntryController,
    view: View,
    product: ProductShort_OLD,
    productId: String
) {
    // Restricted products are only checked when a fallback product is set; -2 cancels the flow
    val restricted = viewModel.fallbackProduct?.isRestricted == true &&
        confirmRestricted(view.context) == -2
    if (restricted) return
    // When no Activity stands behind the view's context, no dialog is shown and the call simply
    // ends.
    val activity = AppContextUtils.getActivity(view.context)
    if (activity != null) {
        val name = activity.getString(R.string.generic_download_start, product.title)
        DialogHelpers.showConfirmDialog(activity, null, name, R.string.generic_download_confirm, 0, {
            // Runs only after the user confirms. The check uses the productId argument, not
            // product.id.
            val can = (viewModel.wishlistRepository as MyLoansRepository).canBorrow(productId, null)
            if (can) {
                Snackbar.make(view, R.string.generic_loan_send_progress, Snackbar.LENGTH_SHORT).show()
                val i = i_2.myMagazinesIntent(
                    view.context, product.rootProductId!!, product.title, true
                )
                // SINGLE_TOP reuses the magazines screen when it is already on top instead of
                // stacking another copy.
                i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                view.context.startActivity(i)
            } else {
                WishlistEntryController.showUnavailableDialog(view)
            }
        })
    }
}
