/*
 * Has the wish list sync repository load the list for this fragment, passing its selleVex and
 * emptyStateShown values and the force-refresh choice.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import app.sync3.WishListSyncRepository

internal suspend fun WishListFragment.wishListFetchJob(forceRefresh: Boolean) {
      (wishlistViewModel.wishlistRepository as WishListSyncRepository).loadWishList(
        this,
        selleVex,
        emptyStateShown,
        forceRefresh
      )
    }
