/*
 * Renders one page of wishlist data into the fragment's recycler view. The fragment's
 * emptyStateShown flag is false before the first page: that page replaces the list and resets the
 * count. Later pages are appended and their counts added. Each tuple is filtered by availability
 * and wrapped with its click and menu listeners.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import app.wishlist4.WishlistData
import app.wishlist7.WishlistItemData
import app.listeners.DebouncedClickListeners
import app.di.GuiDataPage

class WishListRenderAction(
    val fragment: WishListFragment,
    val page: WishlistData,
) {
    suspend operator fun invoke(): Unit {
        // currentPage counts tuples received, before filtering; for example, pages of 25 and then
        // 10 tuples give 35.
        if (!fragment.emptyStateShown) {
            fragment.currentPage = page.tuples.size
            fragment.atTop = true
        } else {
            fragment.currentPage += page.tuples.size
        }
        val items = page.tuples
            .filter { fragment.availableOnly && it.tuple.availability.isAvailable || !fragment.availableOnly }
            .map {
                WishlistItemData(
                    it,
                    DebouncedClickListeners.create(
                        it.tuple.product.id,
                        android.support.wearable.view.j_2(fragment.activity, fragment, 4),
                    ),
                    WishListClickListener(fragment, it.tuple,1),
                    WishListClickListener(fragment, it.tuple,0),
                    WishListMenuListener(fragment, it),
                    it.tuple.product.id
                )
            }
        val data = GuiDataPage(
            ArrayList(items),
            25,
            page.totalPages,
            page.currentPage
        )
        if (!fragment.emptyStateShown) {
            fragment.binding?.recyclerView?.setData(data)
        } else {
            fragment.binding?.recyclerView?.addPage(data, false)
        }
        // The empty state appears only when no tuples have arrived at all. A page whose items were
        // all filtered out still counts as received.
        if (fragment.currentPage == 0) {
            fragment.showEmptyState()
        } else if (!fragment.emptyStateShown) {
            fragment.updateScrollListener()
        }
        // The flag is set last, so the checks above see its value from before this page and the
        // next call appends.
        fragment.emptyStateShown = true
    }
}
