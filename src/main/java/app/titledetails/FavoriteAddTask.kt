/*
 * Extension on the details activity that asks the wish-list view model to add the title, and on
 * success posts a WishlistChanged event, shows a success toast, sets inWishlist and rebuilds the
 * options menu; on failure it only shows the failure toast.
 */
package app.titledetails

import titledetails.DetailHeaderState
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import org.greenrobot.eventbus.EventBus

/**
 * Adds the product to the wish list and shows the outcome as a toast.
 */
internal suspend fun TitleDetailsActivity.addToWishlist(
    productId: String,
    product: DetailHeaderState,
) {
    val success = wishListViewModel.validateLoan(product.selleVex, productId)

    if (success) {
        EventBus.getDefault().post(WishlistChanged())
        ToastHelper.showToast(applicationContext, 0, getText(R.string.action_add_loans_success))
        // Set before the menu is invalidated, so a menu rebuilt from inWishlist sees the new
        // value.
        inWishlist = true
        invalidateOptionsMenu()
    } else {
        ToastHelper.showToast(applicationContext, 0, getText(R.string.action_add_loans_failure))
    }
}
