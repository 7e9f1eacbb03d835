/*
 * Shows the user's lists as format tabs; WishlistTabsSetup builds them onto a TabPagerAdapter once
 * the view exists. selleVexAt maps a tab position to the loan format of its WishListFragment page,
 * and both handlers depend on it. The fragment is registered on EventBus only between onResume and
 * onPause. When the reading-list tab is selected, it reposts the format at selectedTabIndex. When
 * a list scrolls, it forwards the filter visibility only if that list's page is the selected tab.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist

import android.os.Bundle
import android.view.View
import app.dispatch2.ExecuteContinuation2
import app.product3.TabPagerAdapter
import app.wishlist2.WishlistTabsSetup
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterShouldShow
import com.calvano.digital.library.mobile.android.gui.common.ReadingListTabSelected
import com.calvano.digital.library.mobile.android.gui.common.WishlistSelleVexTabSelected
import com.calvano.digital.library.mobile.android.gui.common.WishlistScrolledEvent
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyListsBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class MyListsFragment : Hilt_MyListsFragment<FragmentMyListsBinding>() {

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }

    /**
     * Index into the format tabs, in the order WishlistTabsSetup built their pages.
     */
    var selectedTabIndex: Int = 0

    /** The loan format of the list page at this tab position, or null for none. */
    fun selleVexAt(position: Int): ProductShort_OLD.SelleVex? =
        ((binding?.viewPager?.adapter as? TabPagerAdapter)?.pages?.getOrNull(position) as? WishListFragment)?.selleVex

    private val dispatchers by lazy(ExecuteContinuation2(this, 2))

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMyContentTabSelected(message: ReadingListTabSelected) {
        // If the index has no WishListFragment page, selleVexAt returns null and nothing is
        // posted.
        selleVexAt(selectedTabIndex)?.run {
            EventBus.getDefault().post(WishlistSelleVexTabSelected(this))
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check keeps repeated resumes from registering twice; onPause undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.viewPager?.let { viewPager ->
            TabPagerAdapter(childFragmentManager).also { adapter ->

                // Builds the list tabs on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    WishlistTabsSetup(this@MyListsFragment, viewPager, adapter, view).setup()
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWishlistScrolled(message: WishlistScrolledEvent) {
        val tabLayout = binding?.tabLayout ?: null
        tabLayout?.let {
            // The position of the scrolled list's page. Formats without a page map to null and are ignored.
            val position = (0 until (binding?.viewPager?.adapter?.count ?: 0)).firstOrNull { selleVexAt(it) == message.selleVex }

            // The search above checks each page position in turn. For example, if the scrolled
            // list's format sits on page 1, message.show is reposted only while tab 1 is selected,
            // and scrolls on tabs that are not selected are dropped.
            val currentPos = tabLayout.selectedTabPosition
            if (position != null && currentPos == position) {
                EventBus.getDefault().post(AvailabilityFilterShouldShow(message.show))
            }
        }
    }
}
