/*
 * Refreshes one wishlist entry after its loan changes. The items view model is told the product
 * was updated, then the wishlist view model starts loan validation for that product.
 */
package app.wishlist2

import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

internal class LoanItemUpdateCoroutine(
    private val fragment: WishListFragment,
    private val item: ProductLoanTuple,
    private val loanInfo: LoanInfo
) {

    fun execute() {
        fragment.itemsViewModel.onProductUpdated(item.product)
        // The fragment is passed so the validation can act on it.
        fragment.wishlistViewModel.startLoanValidation(fragment, item.product, loanInfo)
    }
}
