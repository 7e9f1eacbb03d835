/*
 * Sets the activity's inWishlist flag from the wishlist repository for the result's product id,
 * then rebuilds the options menu.
 */
package app.titledetails

import titledetails.DetailHeaderState
import app.enums.ModelResult
import app.sync3.WishListSyncRepository
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity

internal suspend fun TitleDetailsActivity.updateTitleMenu(result: ModelResult) {
    val model = result.data as DetailHeaderState?
    val productId = model?.productId
    if (productId != null) {
        // Only a return of exactly true sets the flag; null or false gives false.
        inWishlist = (wishListViewModel.wishlistRepository as WishListSyncRepository).removeWishItem(productId) == true
    }
    invalidateOptionsMenu()
}
