/*
 * Has the wish list sync repository show the given page for this fragment, with a fixed 25 and the
 * fragment's selleVex.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import app.sync3.WishListSyncRepository

internal suspend fun WishListFragment.wishListPageLoadJob(page: Int) {
      (wishlistViewModel.wishlistRepository as WishListSyncRepository).showPage(
        this,
        page,
        25,
        selleVex
      )
    }
