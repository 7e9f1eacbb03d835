/*
 * Shows a paged product list in one of two layouts: a plain list with its own toolbar, or search
 * results. A ViewFlipper switches between loading, content, no-results and retry pages. onCreate
 * restores the Serializable configuration from saved state and picks a LoadingListener presenter
 * by the configuration's concrete type. onCreateView and onViewCreated then bind the views, wire
 * the scroll, filter and pagination listeners, and ask the presenter for a first load. Results
 * arrive through addGuiData and loadGuiDataPage, both ending in updateResultsPage, which chooses
 * the visible page; while resumed, the fragment also listens on EventBus, for network changes and,
 * in search mode, for local search-term broadcasts.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.wearable.view.j_2
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.card.SimpleCardItemData
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentProductListBinding
import com.bravato.BorrowBoxLibrary.databinding.FragmentProductListSearchBinding
import app.startup2.ConnectivityChecker
import app.decoration.BottomSpacingDecoration
import app.catalog.AvailabilityChangedEvent
import app.di.GuiDataPage
import app.di.PageChangeListener
import app.di.TimestampedItem
import app.productlist.AvailabilityToggleListener
import app.productlist.BackIssuesConfiguration
import app.productlist.FeaturedProductConfiguration
import app.productlist.MoreFromPerformerConfiguration
import app.productlist.MoreFromProductConfiguration
import app.productlist.MoreFromKind
import app.productlist.MyLoansHistoryConfiguration
import app.productlist.PageState
import app.productlist.ProductListConfiguration
import app.productlist.ProductListMode
import app.productlist.LoadingListener
import app.productlist.ProductListScrollListener
import app.productlist.ShowAvailabilityBarMessage
import app.productlist.BrowseProductConfiguration
import app.productlist.WeakLoadingListener
import app.loading2.LoadingItemData
import app.analytics.NetworkStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.performer.listeners.CatalogPager
import app.titledetails.ProductListViewModel
import app.product3.TitledItem
import app.catalog2.ProductDetailViewModel
import app.wishlist7.WishlistItemData
import java.io.Serializable

open class ProductListFragment : Hilt_ProductListFragment(),
    PageChangeListener, TitledItem {

    /**
     * Emits availability updates that onViewCreated applies to matching rows of the list.
     */
    internal val productDetailViewModel by viewModels<ProductDetailViewModel>()

    /**
     * Only one of binding and searchBinding is set per view, chosen by searchMode in onCreateView;
     * both are cleared in onDestroyView so no view is held after it is destroyed.
     */
    var binding: FragmentProductListBinding? = null

    var searchBinding: FragmentProductListSearchBinding? = null

    /**
     * Created afresh on each onResume in search mode and unregistered again in onPause.
     */
    var searchReceiver: SearchTermReceiver? = null
    var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Set only by setupListMode, for a BrowseProductConfiguration in Search mode; it picks the
     * layout, whether the search receiver is registered and how the filter bar is shown.
     */
    var searchMode = false
    /**
     * Makes the content announcement in updateResultsPage happen once per search;
     * SearchTermReceiver resets it for each new query.
     */
    var accessibilityAnnounced = false
    /**
     * Must be set by the caller before onCreate when there is no saved state, since onCreate reads
     * it and a lateinit read before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var configuration: Serializable

    /**
     * Both point into whichever binding is live and are assigned in onViewCreated.
     */
    var recyclerView: MultiLinearRecyclerView? = null
    var stateFlipper: ViewFlipper? = null

    fun showPage(state: PageState) {
        // PageState.index is used directly as the flipper's child index, so the child order in
        // both layouts has to match those indices.
        stateFlipper?.displayedChild = state.index
    }

    /**
     * Null here; subclasses may override it.
     */
    open val selleVex: ProductShort_OLD.SelleVex?
        get() = null

    /**
     * Chosen in onCreate and setupListMode from the configuration type; it stays null when the
     * configuration matches none of the checked types, and then every load request is skipped.
     */
    var presenter: LoadingListener? = null

    fun loadProducts() {
        activity?.let { activity ->
            activity.lifecycleScope.launchWhenResumed {
                showPage(PageState.LoadingPage)
                presenter?.onRefreshRequested(true, false)
            }
        }
    }

    fun loadGuiDataPage(guiDataPage: GuiDataPage) {
        activity?.let { activity ->
            activity.lifecycleScope.launchWhenResumed {
                // Skips adding the page once the activity is finishing.
                if (!activity.isFinishing) {
                    recyclerView?.addPage(guiDataPage, true)
                    updateResultsPage()
                }
            }
        }
    }

    /**
     * Built once with this fragment and added to the recycler on every path through onViewCreated.
     */
    val scrollListener =
        ProductListScrollListener(this)

    /**
     * Fixed string; the toolbar shows screenTitle instead.
     */
    override fun getTitle(): String = "Undefined"

    var screenTitle: String? = null

    var callback: (() -> Unit)? = null

    var repository: String? = null

    var recordsLineIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved configuration replaces the one set by the caller; on Android 13 (TIRAMISU) and
        // later the typed getSerializable overload is used, older versions use the untyped one.
        if (savedInstanceState != null) {
            val config =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable("ConfigSave", Serializable::class.java)
                } else {
                    savedInstanceState.getSerializable("ConfigSave")
                }
            config?.let {
                configuration = it
            }
        }

        (configuration as? BackIssuesConfiguration)?.let { config ->
            screenTitle = config.childId
            // The type checks below are not exclusive: a configuration matching several would have
            // presenter and screenTitle set by the last matching block, then possibly by
            // setupListMode.
            presenter = ProductListViewModel(
                this,
                config,
                j_2(null, this, 5)
            )
        }

        (configuration as? MoreFromProductConfiguration)?.let {
            screenTitle = it.fragmentTitle
            // MoreFromProduct also receives the connectivity status as read at creation time.
            presenter = when (it.type) {
                MoreFromKind.MoreFromProduct -> {
                    app.titledetails.ProductListPresenter(
                        this,
                        it,
                        ConnectivityChecker.currentStatus(),
                        j_2(null, this, 5)
                    )
                }

                MoreFromKind.MoreFromAudioplayer -> {
                    app.productlist.ProductSearchPresenter(
                        this,
                        it,
                        j_2(null, this, 5)
                    )
                }
            }
        }

        (configuration as? MoreFromPerformerConfiguration)?.let {
            presenter = CatalogPager(
                this,
                it,
                j_2(null, this, 5)
            )
            screenTitle = it.fragmentTitle
        }

        (configuration as? MyLoansHistoryConfiguration)?.let {
            presenter = app.productlist.MyLoansHistoryPresenter(
                this,
                it,
                j_2(null, this, 5)
            )
            screenTitle = it.fragmentTitle
        }

        (configuration as? FeaturedProductConfiguration)?.let {
            presenter = app.productlist.ProductListPresenter(
                this,
                it,
                j_2(null, this, 5)
            )
            screenTitle = it.fragmentTitle
        }

        // Runs after the other checks, so for a BrowseProductConfiguration it sets the presenter
        // and searchMode before onCreateView picks the layout.
        setupListMode()

        context?.let {
            // With no context the manager stays null, and the search receiver is then never
            // registered or removed.
            localBroadcastManager = LocalBroadcastManager.getInstance(it)
        }
    }

    /**
     * SearchTermReceiver also calls this after changing keyword and availableOnly, so each new
     * search gets a new WeakLoadingListener built from the updated configuration.
     */
    fun setupListMode() {
        (configuration as? BrowseProductConfiguration)?.let {
            presenter = WeakLoadingListener(
                this,
                it, j_2(null, this, 5)
            )
            screenTitle = it.fragmentTitle
            searchMode = it.mode == ProductListMode.Search
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchBinding = null
        binding = null

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mainView: View
        // searchMode must already be settled by onCreate, because onViewCreated force-unwraps the
        // binding chosen here.
        if (!searchMode) {
            mainView =
                layoutInflater.inflate(R.layout.fragment_product_list, container, false)

            binding = FragmentProductListBinding.bind(mainView)
        } else {

            mainView =
                layoutInflater.inflate(R.layout.fragment_product_list_search, container, false)

            searchBinding = FragmentProductListSearchBinding.bind(mainView)
        }

        return mainView
    }


    override fun onPause() {
        super.onPause()
        // Undoes the registrations made in onResume, in the same search-mode condition.
        if (searchMode) {
            localBroadcastManager?.let { manager ->
                searchReceiver?.let { receiver ->
                    manager.unregisterReceiver(receiver)
                }
            }
        }


        // Guarded on both sides because EventBus rejects registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        connectionChangedReceiver.unregister(requireContext())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Removes every menu item, so this screen contributes no menu actions.
        menu.clear()

    }

    override fun onResume() {
        super.onResume()
        if (searchMode) {
            searchReceiver = SearchTermReceiver(this)
            localBroadcastManager?.let { manager ->
                val intentFilter = IntentFilter()
                intentFilter.addAction("SEARCH_TERM_CHANGED_BROADCAST")
                searchReceiver?.let { receiver ->
                    manager.registerReceiver(receiver, intentFilter)
                }
            }

            // In search mode, each resume also empties the application's navigation stack.
            BaseApplication.navigationStack.clear()
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        connectionChangedReceiver.register(requireContext())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the configuration, including keyword and filter changes made by
        // SearchTermReceiver, so onCreate can restore it.
        outState.putSerializable("ConfigSave", configuration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (searchMode) {
            // The non-null assertions rely on onCreateView having bound the layout for the same
            // searchMode.
            recyclerView = searchBinding!!.mainRecyclerView
            stateFlipper = searchBinding!!.moreFromProductListViewFlipper
        } else {
            recyclerView = binding!!.mainRecyclerView
            stateFlipper = binding!!.moreFromProductListViewFlipper
        }

        recyclerView?.paginationListener = this
        // Stays on loading until updateResultsPage or one of the show methods changes it.
        showPage(PageState.LoadingPage)

        if (!searchMode) {
            // Only the non-search layout has its own toolbar, which becomes the activity's action
            // bar with the screen title and an up button.
            val activity = activity as? AppCompatActivity
            if (activity != null) {
                binding?.let {
                    activity.setSupportActionBar(it.productListFragmentToolbar)
                }
                val ab = activity.supportActionBar
                if (ab != null) {
                    ab.title = screenTitle
                    ab.setDisplayShowTitleEnabled(true)
                    ab.setDisplayHomeAsUpEnabled(true)
                    setHasOptionsMenu(true)
                }
            }

            activity?.let {
                // A category's list (kind 0 sets its BrowseProductConfiguration's flag); the other lists are kind 1.
                if (configuration is BrowseProductConfiguration) {
                    recyclerView?.addOnScrollListener(scrollListener)

                    binding?.availabilityFilterCheckBox?.setOnCheckedChangeListener(
                        AvailabilityToggleListener(this, 0)
                    )
                } else {
                    recyclerView?.addOnScrollListener(scrollListener)

                    // Looked up through the activity's views rather than the binding.
                    it.findViewById<CheckBox>(R.id.availabilityFilterCheckBox)
                        .setOnCheckedChangeListener(AvailabilityToggleListener(this, 1))
                }
            }

        } else {
            // Blanks the empty-page text so that SearchTermReceiver, which fills it only when
            // blank, sets its own text on the first search.
            val txtBar = searchBinding?.emptyPageNoButton?.textView
            txtBar?.let {
                it.text = ""
            }
            searchBinding?.mainRecyclerView?.addOnScrollListener(scrollListener)
        }

        val decoration = BottomSpacingDecoration()
        recyclerView?.addItemDecoration(decoration)

        // Kick off loading sequence
        presenter?.onRefreshRequested(false, false)

        // Each update is reduced to (id, isAvailable) and applied to the first row with that id,
        // then the loop stops; for example ("a1", false) marks the first SimpleCardItemData with
        // id "a1" unavailable and leaves later duplicates untouched.
        productDetailViewModel.availabilityLiveData.map { Pair(it.id, it.isAvailable) }.observe(
            viewLifecycleOwner,
            Observer { update: Pair<String, Boolean> ->
                recyclerView?.adapter?.mutate { items: ArrayList<TimestampedItem> ->
                    for (item in items) {
                        var found = false
                        if (item is SimpleCardItemData) {
                            if (item.id == update.first) {
                                item.isUnavailable = !update.second
                                found = true
                            }
                        } else if (item is WishlistItemData) {
                            // A wish-list row shows its product's own availability: the row is
                            // only redrawn.
                            if (item.id == update.first) {
                                found = true
                            }
                        }

                        if (found) {
                            break
                        }
                    }
                }
            })

    }

    /**
     * Passes the item to updateItem on the recycler of the active layout, then recomputes which
     * page to show.
     */
    fun addGuiData(guiData: TimestampedItem) {
        val searchBind: FragmentProductListSearchBinding? = searchBinding
        val listBinding: FragmentProductListBinding? = binding

        if (searchMode) {
            searchBind?.mainRecyclerView?.updateItem(guiData)
        } else {
            listBinding?.mainRecyclerView?.updateItem(guiData)
        }
        updateResultsPage()
    }

    fun updateResultsPage() {
        // Items that are neither cards nor wishlist entries always count as visible
        val hasItems = recyclerView?.adapter?.items?.any { (it as? SimpleCardItemData)?.isItemVisible != false && (it as? WishlistItemData)?.isItemVisible != false }
        // hasItems is null when there is no recycler, which counts as having no items.
        if (hasItems == true) {
            showPage(PageState.ContentPage)
            if (searchMode && !accessibilityAnnounced) {
                accessibilityAnnounced = true
                context?.let {
                    // Announced once per search for screen readers.
                    stateFlipper?.announceForAccessibility(it.getString(2132082719))
                }
            }
        } else {
            val recycler = recyclerView
            // Fetches more only when the loaded items fill whole pages: with pageSize 20, 40
            // hidden items give 40 % 20 == 0 and load the next page, while 35 leave a short last
            // page and show the no-results page.
            if (recycler != null && recycler.adapter.items.isNotEmpty() && hasItems == false && recycler.adapter.items.size % recycler.pageSize == 0) {
                // Every loaded item is hidden and no loading placeholder is pending, so fetch the next page
                if (recycler.adapter.items.none { it is LoadingItemData }) {
                    recycler.loadNextPage()
                    // Returning keeps the current page displayed while the next page loads.
                    return
                }
            }
            showPage(PageState.NoResultsPage)
        }
    }

    fun showNoResultsPage() {
        showPage(PageState.NoResultsPage)
    }

    fun showRetryPage() {
        showPage(PageState.RetryPage)
    }

    override fun onPageChanged(position: Int, pageSize: Int) {
        // Called through the recycler's paginationListener, set in onViewCreated, and forwarded to
        // the presenter.
        presenter?.onProgressUpdated(position, pageSize, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this request code are handled; a non-empty availabilityChanged extra is
        // passed to the presenter as the changed id.
        if (requestCode == 10911) {
            val productShort_IDValue = data?.getStringExtra("availabilityChanged")
            if (productShort_IDValue != null && !TextUtils.isEmpty(productShort_IDValue)) {
                presenter?.onQueryChanged(productShort_IDValue)
            }
        }
    }

    /**
     * Delivered on the main thread in posting order, and only between onResume and onPause, while
     * the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        if (event.productShort.id != null) {
            // Deferred until the activity is resumed; the id is checked again inside because it is
            // read again after the delay.
            activity?.lifecycleScope?.launchWhenResumed {
                val contentData = event.productShort.id
                if (contentData != null) {
                    presenter?.onQueryChanged(contentData)
                }
            }
        }
    }

    /**
     * Registered in onResume and removed in onPause; each network-available callback asks the
     * presenter to refresh with the same flags as the first load.
     */
    val connectionChangedReceiver: ConnectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onNetworkAvailable(status: NetworkStatus?) {
            presenter?.onRefreshRequested(false, false)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * In list mode this shows or hides the filter row found in the activity's views; in search
         * mode it posts ShowAvailabilityBarMessage on EventBus instead.
         */
        fun setAvailabilityFilterVisible(
            productListFragment: ProductListFragment,
            isVisible: Boolean
        ) {
            if (!productListFragment.searchMode) {
                val activity = productListFragment.activity

                if (activity is AppCompatActivity) {
                    activity.findViewById<RelativeLayout>(R.id.availabilityFilterItem)
                        .visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            } else {
                EventBus.getDefault()
                    .post(ShowAvailabilityBarMessage(isVisible))

            }
        }
    }
}
