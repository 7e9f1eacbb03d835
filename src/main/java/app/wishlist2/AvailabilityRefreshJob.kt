/*
 * Refetches one product's availability for the wish list fragment and removes its row when the
 * list is filtered to available items only.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.Availability

internal suspend fun WishListFragment.availabilityRefreshJob(id: String) {
      val item: Availability? = itemsViewModel.fetchProduct(id, false)
      // A null result counts as unavailable, so a fetch that returns nothing also removes the row.
      if (availableOnly && (item == null || !item.isAvailable)) {
        binding?.recyclerView?.removeItemById(id)
      }
    }
