/*
 * Fetches the item's product by id with the flag true, then starts the wishlist view model's
 * loading for that id.
 */
package app.wishlist2

import app.loans3.ProductLoanTuple as LoanListItem
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment

class WishListSyncAction(
    val fragment: WishListFragment,
    val item: LoanListItem,
) {
    suspend operator fun invoke(): Unit {
        fragment.itemsViewModel.fetchProduct(item.product.id, true)

        fragment.wishlistViewModel.startLoading(fragment,item.product.id)
    }
}
