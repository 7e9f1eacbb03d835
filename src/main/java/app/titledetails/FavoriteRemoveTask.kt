/*
 * Mirror of addToWishlist that asks the view model to remove the title. On success it posts
 * WishlistChanged, shows a success toast, clears inWishlist and rebuilds the options menu; on
 * failure it shows only the failure toast.
 */
package app.titledetails

import titledetails.DetailHeaderState
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import org.greenrobot.eventbus.EventBus

/**
 * Removes the product from the wish list and shows the outcome as a toast.
 */
internal suspend fun TitleDetailsActivity.removeFromWishlist(
    productId: String,
    product: DetailHeaderState,
) {
    val success = wishListViewModel.validateLoanOnline(product.selleVex, productId)

    if (success) {
        EventBus.getDefault().post(WishlistChanged())
        ToastHelper.showToast(applicationContext, 0, getText(R.string.action_remove_loans_success))
        // Cleared before invalidateOptionsMenu, so a menu rebuilt from this flag reflects the
        // removal.
        inWishlist = false
        invalidateOptionsMenu()
    } else {
        ToastHelper.showToast(applicationContext, 0, getText(R.string.action_remove_loans_failure))
    }
}
