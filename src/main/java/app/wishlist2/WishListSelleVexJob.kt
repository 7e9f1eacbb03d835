/*
 * Asks the wish list view model to validate a loan, using the entry's product selleVex value and
 * product id.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import app.wishlist4.WishlistProductTupleEntryEntity

internal suspend fun WishListFragment.wishListSelleVexJob(data: WishlistProductTupleEntryEntity) {
      wishlistViewModel.validateLoan(data.tuple.product.selleVex, data.tuple.product.id)
    }
