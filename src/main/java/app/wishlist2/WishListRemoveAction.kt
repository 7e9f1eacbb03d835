/*
 * Reports the item's product as updated to the items view model. After that it starts loan
 * validation for that product and loan info on the wishlist view model.
 */
package app.wishlist2

import app.loans3.ProductLoanTuple as LoanListItem
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

class WishListRemoveAction(
    val fragment: WishListFragment,
    val item: LoanListItem,
    val loanInfo: LoanInfo,
) {
    suspend operator fun invoke(): Unit {
        fragment.itemsViewModel.onProductUpdated(item.product)
        fragment.wishlistViewModel.startLoanValidation(fragment,item.product,loanInfo)
    }
}
