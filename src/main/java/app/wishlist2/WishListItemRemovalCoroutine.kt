/*
 * Reloads one wishlist product. It asks the items view model to fetch the product by its id with
 * the flag set to true, then starts wishlist loading for that same id.
 */
package app.wishlist2

import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment

internal class WishListItemRemovalCoroutine(
    private val fragment: WishListFragment,
    private val item: ProductLoanTuple
) {

    suspend fun execute() {
        val itemsViewModel = fragment.itemsViewModel
        val product = item.product
        val productId = product.id
        itemsViewModel.fetchProduct(productId, true)
        fragment.wishlistViewModel.startLoading(fragment, productId)
    }
}
