/*
 * Shows one loan format's wish list in a paged recycler view and keeps it in step with app-wide
 * events. onViewCreated wires the pull-to-refresh listeners and observers for page state, errors
 * and availability. It also reads the initial availability filter from the main activity's
 * checkbox, then starts a first load. Every load goes through loadJob: loadItems and onPageChanged
 * cancel the running job before launching a new one on the main dispatcher. EventBus
 * subscriptions, active between onResume and onStop, deliver wishlist changes, filter changes and
 * tab selections. The fragment posts WishlistScrolledEvent with its atTop flag after
 * scroll-listener updates, refreshes and empty states.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.WishlistSelleVexTabSelected
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterChangedEvent
import com.calvano.digital.library.mobile.android.gui.common.WishlistScrolledEvent
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding
import app.dialog.StyledAlertDialogBuilder
import app.catalog.DialogButtonClickListener
import app.catalog.FunctionObserver
import app.titledetails.WishlistChanged
import app.catalog2.ProductDetailViewModel
import app.catalog2.ProductDetailViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.wishlist2.AvailabilityChangeHandler
import app.wishlist2.availabilityRefreshJob
import app.wishlist2.PageState
import app.wishlist2.wishListFetchJob
import app.wishlist2.wishListPageLoadJob
import kotlinx.coroutines.launch
import app.wishlist2.WishListRefreshCallback
import app.wishlist2.WishListRefreshListener
import app.wishlist2.WishListStateObserver
import app.wishlist2.ReadingListBindingInflater
import app.di.PageChangeListener
import app.sync3.LoanApi
import app.sync3.LoanSpec
import app.product3.TitledItem
import app.wishlist6.WishListViewModel

open class WishListFragment : Hilt_WishListFragment<FragmentReadingListBinding>(),
    PageChangeListener, TitledItem, LoanSpec {

    /** Loan format of the items listed; set by the subclasses. */
    lateinit var selleVex: SelleVex

    // Data providers
    val itemsViewModel: ProductDetailViewModel by viewModels()

    val filterViewModel: ProductDetailViewModel2 by viewModels()

    var adapter: LoanApi? = null

    // Paging
    var currentPage = DEFAULT_STATE

    // Empty state management
    var emptyStateShown = false

    var atTop = false // list scrolled to the top

    /**
     * Availability filter state, seeded from the main activity's checkbox in onViewCreated and
     * replaced by each AvailabilityFilterChangedEvent.
     */
    var availableOnly = false

    /**
     * The single running fetch or page-load coroutine; starting a new load cancels this one first,
     * so an older load does not keep running beside a newer one.
     */
    var loadJob: Job? = null

    // One per page: each format's page shows its own state (loading, list, empty).
    val wishlistViewModel: WishListViewModel by viewModels()

    /**
     * Reads selleVex, which the subclasses set in init, so it is initialised before this runs.
     * MagazineIssue is reported with the generic Magazine name, and every other format with its
     * own.
     */
    override fun getTitle(): String = when (this.selleVex) {
        SelleVex.MagazineIssue -> SelleVex.Magazine.genericSelleVexName()
        else -> this.selleVex.genericSelleVexName()
    }

    val scrollListener: WishListRefreshCallback =
        WishListRefreshCallback(
            this
        )

    /**
     * Handles only results for this request code that carry a non-empty "availabilityChanged" book
     * id. The view model is put into loading for that id, and the availability refresh for it
     * waits until the fragment is resumed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10911) {
            val bookId = data?.getStringExtra("availabilityChanged")
            // A missing Intent or extra yields null, so both null and empty ids leave the list
            // untouched.
            if (!bookId.isNullOrEmpty()) {
                this.wishlistViewModel.startLoading(this, bookId)
                lifecycleScope.launchWhenResumed {
                    availabilityRefreshJob(
                        bookId
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself receives pagination callbacks through onPageChanged.
        this.binding?.recyclerView?.paginationListener = this
        this.binding?.recyclerView?.setLifecycleOwner(this.viewLifecycleOwner)
        // The list and the empty-state layout each get their own refresh listener, told apart by
        // the second argument.
        this.binding?.refreshLayout?.setOnRefreshListener(
            WishListRefreshListener(
                this,
                0
            )
        )
        this.binding?.emptyRefreshLayout?.setOnRefreshListener(
            WishListRefreshListener(
                this,
                1
            )
        )
        // Observers are bound to viewLifecycleOwner, so they stop with the view and a recreated
        // view does not stack duplicates.
        this.wishlistViewModel.stateLiveData.observe(
            this.viewLifecycleOwner,
            FunctionObserver(
                4,
                WishListStateObserver(
                    this,
                    0
                )
            )
        )
        this.itemsViewModel.errorLiveData.observe(
            this.viewLifecycleOwner,
            FunctionObserver(
                4,
                WishListStateObserver(
                    this,
                    1
                )
            )
        )
        this.binding?.recyclerView?.clearItems()
        val activity: FragmentActivity? = this.activity
        // The filter is read only when hosted by BorrowBoxMainActivity; otherwise availableOnly
        // keeps its current value, false by default.
        if (activity != null) {
            if (activity is BorrowBoxMainActivity) {
                this@WishListFragment.availableOnly =
                    (activity.binding.availabilityFilterCheckBox as CheckBox).isChecked
            }
        }

        // The handler is cast to a plain function type to fit FunctionObserver.
        this.itemsViewModel.availabilityLiveData.observe(
            this.viewLifecycleOwner,
            FunctionObserver(
                4,
                AvailabilityChangeHandler(
                    this
                ) as (Any?) -> Any?
            )
        )
        // The initial load passes fromStart false, whereas filter changes and refreshes pass true.
        this.loadItems(false)
    }

    /**
     * Sticky, so a WishlistChanged posted while unregistered is delivered when onResume registers.
     * Removing it before refreshing means later registrations do not receive the same change
     * again.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN_ORDERED,
        sticky = true
    )
    fun onWishlistChanged(event: WishlistChanged) {
        EventBus.getDefault().removeStickyEvent(
            WishlistChanged::class.java
        )
        refreshWishlist()
    }

    /**
     * Only the fragment whose selleVex matches the selected tab re-evaluates its scroll listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWishlistLoanTabSelected(wishlistSelleVexTabSelected: WishlistSelleVexTabSelected) {
        if (wishlistSelleVexTabSelected.selleVex == this.selleVex) {
            updateScrollListener()
        }
    }

    /**
     * Cancels any running fetch or page load and then loads the requested page.
     */
    override fun onPageChanged(currentPage: Int, totalPage: Int) {
        this.loadJob?.cancel()
        this.loadJob = this.lifecycleScope.launch(
            Dispatchers.Main) {
            wishListPageLoadJob(currentPage) }
    }

    /**
     * Resets to the loading state with an empty list and clears emptyStateShown, then reloads from
     * the start with the new filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityFilterChanged(availabilityFilterChangedEvent: AvailabilityFilterChangedEvent) {
        this@WishListFragment.availableOnly = availabilityFilterChangedEvent.isChecked
        this.wishlistViewModel.publishState(PageState.LoadingPage)
        this.binding?.recyclerView?.clearItems()
        this.emptyStateShown = false
        loadItems(true)
    }

    /**
     * Returns early without a binding. Example: on page 0 all scroll listeners are removed and
     * atTop is false. If items 0 through size-1 are all visible (say 0..7 of 8), listeners are
     * removed and atTop becomes true. Otherwise the shared scrollListener is attached and atTop is
     * posted unchanged.
     */
    fun updateScrollListener() {
        val recyclerView = this.binding?.recyclerView ?: return
        // The cast assumes a LinearLayoutManager; any other layout manager throws here.
        val layoutManager =
            recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        when {
            this.currentPage == 0 -> {
                recyclerView.clearOnScrollListeners()
                this.atTop = false
                EventBus.getDefault()
                    .post(
                        WishlistScrolledEvent(
                            this.selleVex,
                            this.atTop
                        )
                    )
            }
            // With an empty adapter the first visible position is NO_POSITION (-1), so this case
            // fails and the else branch runs.
            firstVisiblePosition == 0 && lastVisiblePosition == recyclerView.adapter.items.size - 1 ->
            { // current list is fully visible
                this.atTop = true
                recyclerView.clearOnScrollListeners()
                EventBus.getDefault()
                    .post(
                        WishlistScrolledEvent(
                            this.selleVex,
                            this.atTop
                        )
                    )
            }
            else -> {
                // Removing before adding keeps the shared listener from being attached twice when
                // this runs repeatedly.
                recyclerView.removeOnScrollListener(this.scrollListener)
                recyclerView.addOnScrollListener(this.scrollListener)
                EventBus.getDefault()
                    .post(
                        WishlistScrolledEvent(
                            this.selleVex,
                            this.atTop
                        )
                    )
            }
        }
    }

    /**
     * Resets to loading, clears emptyStateShown and atTop, and tells other listeners this format
     * is no longer at the top. It then reloads from the start.
     */
    fun refreshWishlist() {
        this.wishlistViewModel.publishState(PageState.LoadingPage)
        this.binding?.refreshLayout?.isRefreshing = true
        this.binding?.emptyRefreshLayout?.isRefreshing = true
        this.emptyStateShown = false
        this.atTop = false
        EventBus.getDefault()
            .post(
                WishlistScrolledEvent(
                    this.selleVex,
                    this.atTop
                )
            )
        this.loadItems(true)
        this.binding?.refreshLayout?.isRefreshing = false
        this.binding?.emptyRefreshLayout?.isRefreshing = false
    }

    /**
     * The isRegistered check avoids EventBus's exception on double registration when the fragment
     * resumes again.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here means non-sticky events posted while stopped are not received.
     */
    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Runs in lifecycleScope on the main dispatcher, so the job is also cancelled when the
     * fragment is destroyed.
     */
    fun loadItems(fromStart: Boolean) {
        this.loadJob?.cancel()
        this.loadJob = this.lifecycleScope.launch(
            Dispatchers.Main) {
            wishListFetchJob(fromStart)
        }
    }

    /**
     * Message, title and button text come from string resource ids.
     */
    fun showErrorDialog() {
        val styledAlertDialogBuilder = StyledAlertDialogBuilder(requireContext())
        styledAlertDialogBuilder.setMessage(0x7F15019B).setTitle(0x7F15019C)
            .setNeutralButton(0x7F15014A, DialogButtonClickListener(5))
        styledAlertDialogBuilder.create().show()
    }

    /**
     * An empty list needs no scroll listeners, so they are cleared and atTop is reported false for
     * this format. Then EmptyPage is published and the empty state is flagged.
     */
    fun showEmptyState() {
        this.binding?.recyclerView?.clearOnScrollListeners()
        this.atTop = false
        EventBus.getDefault()
            .post(
                WishlistScrolledEvent(
                    this.selleVex,
                    this.atTop
                )
            )
        this.wishlistViewModel.publishState(PageState.EmptyPage)
        this.emptyStateShown = true
    }

    companion object {
        /**
         * Starting value of currentPage; updateScrollListener treats page 0 as having no scroll
         * listener.
         */
        const val DEFAULT_STATE = 0
    }
}
