/*
 * Scroll listener for the wishlist. Whenever the top of the list becomes visible or hidden, it
 * records that on the fragment and posts a WishlistScrolledEvent on the default EventBus. Nothing
 * happens while the fragment has no binding or the binding has no recycler view.
 */
package app.wishlist2

import androidx.recyclerview.widget.LinearLayoutManager
import app.productlist.ScrollVisibilityListener
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.gui.common.WishlistScrolledEvent
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding
import org.greenrobot.eventbus.EventBus

class WishListRefreshCallback(private val fragment: WishListFragment) : ScrollVisibilityListener() {

    override fun onTopVisibilityChanged(isAtTop: Boolean) {
        val binding = fragment.binding as FragmentReadingListBinding?
        binding?.recyclerView?.let {
            // The list is expected to use a linear layout; the cast fails otherwise
            val layoutManager = it.layoutManager as LinearLayoutManager
            val adapter = it.adapter
            // This is stored before posting because the event reads the value back from the
            // fragment.
            fragment.atTop = isAtTop
            EventBus.getDefault().post(
                WishlistScrolledEvent(
                    fragment.selleVex,
                    fragment.atTop
                )
            )
        }
    }
}
