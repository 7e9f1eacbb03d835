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
     * Index into the format tabs: 0 is Audiobook, 1 is Book and 2 is MagazineIssue.
     */
    var selectedTabIndex: Int = 0

    private val dispatchers by lazy(ExecuteContinuation2(this, 2))

    /**
     * Rebroadcasts the loan format of selectedTabIndex. Any other index posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMyContentTabSelected(message: ReadingListTabSelected) {
        when (selectedTabIndex) {
            0 -> {
                ProductShort_OLD.SelleVex.Audiobook
            }
            1 -> {
                ProductShort_OLD.SelleVex.Book
            }
            2 -> {
                ProductShort_OLD.SelleVex.MagazineIssue
            }
            else -> {
                null
            }
        }?.run {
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

    /**
     * Passes the filter visibility on only when the scrolled list belongs to the selected tab, so
     * lists in unselected tabs cannot toggle it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWishlistScrolled(message: WishlistScrolledEvent) {
        val tabLayout = binding?.tabLayout ?: null
        tabLayout?.let {
            // Positions must match the order used in onMyContentTabSelected. Other formats map to
            // null and are ignored.
            val position = when (message.selleVex) {
                ProductShort_OLD.SelleVex.Audiobook -> 0
                ProductShort_OLD.SelleVex.Book -> 1
                ProductShort_OLD.SelleVex.MagazineIssue -> 2
                else -> null
            }

            val currentPos = tabLayout.selectedTabPosition
            if (position != null && currentPos == position) {
                EventBus.getDefault().post(AvailabilityFilterShouldShow(message.show))
            }
        }
    }
}
