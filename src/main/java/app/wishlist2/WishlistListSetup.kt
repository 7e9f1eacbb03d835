/*
 * Builds the display data for one wishlist entry and pushes it into the fragment's reading-list
 * recycler view. From the entry's tuple it derives a debounced selection listener, two click
 * listeners that differ only in their last argument, and a menu listener for the entry. It then
 * bundles these with the entry and its product id.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding
import app.listeners.DebouncedClickListeners
import app.wishlist4.WishlistProductTupleEntryEntity
import app.wishlist7.WishlistItemData

class WishlistListSetup(
    private val state: WishlistProductTupleEntryEntity,
    private val fragment: WishListFragment
) {

    suspend fun setup() {
        val productListTuple = state.tuple
        val productId = productListTuple.product.id
        val activity = fragment.activity
        val selectionListener = DebouncedClickListeners.create(
            productId,
            android.support.wearable.view.j_2(activity, fragment, 4),
            false,
            9
        )
        val borrowListener = WishListClickListener(fragment, productListTuple, 1)
        val reserveListener = WishListClickListener(fragment, productListTuple, 0)
        val removeListener = WishListMenuListener(fragment, state)
        val listItemData = WishlistItemData(
            state,
            selectionListener,
            borrowListener,
            reserveListener,
            removeListener,
            productListTuple.product.id
        )
        (fragment.binding as FragmentReadingListBinding?)?.recyclerView?.updateItem(listItemData)
    }
}
