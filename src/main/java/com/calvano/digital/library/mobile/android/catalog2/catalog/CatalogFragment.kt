/*
 * Shows a paged catalog list filtered by two tab rows: the left row gives an audience section and
 * the right row a featured type, each read from the tag of its tab's custom view. A product load
 * clears browseSource, shows flipper child 1 and starts a BrowseSectionLoadTask through the same
 * object cast to BannerLoader. Later pages come through onPageChanged, which starts
 * executeBannerTask. EventBus events are handled only between onResume and onPause. An
 * availability filter change records pendingScrollKey and pageOffset before reloading, and
 * restoreScrollPosition reads them to jump back near the same item. browseSource must be assigned
 * before the view is created, since the controller getter and onDestroy read it.
 */
package com.calvano.digital.library.mobile.android.catalog2.catalog

import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.wearable.view.j_2
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterChangedEvent
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding
import app.dialog.StyledAlertDialogBuilder
import app.catalog.AvailabilityChangedEvent
import app.catalog.CatalogAccessibilityDelegate
import app.catalog.CatalogLoadCallback
import app.catalog.CatalogMapCallback
import app.catalog.CatalogTabData
import app.catalog.AudienceFilter as CatalogSection
import app.catalog.CatalogTabChangedListener
import app.catalog.CatalogTabSelectedListener
import app.catalog.DialogButtonClickListener
import app.catalog.ErrorChangedHandler
import app.catalog.CaseDispatcher
import app.catalog.FilterTabsBinder
import app.catalog.applyCatalogSelection
import app.catalog.loadCatalogTabs
import app.catalog.FunctionObserver
import app.catalog.SecondaryFilterTabsBinder
import app.catalog.LoadingChangedHandler
import app.catalog.MyLoansViewModel
import app.catalog.CatalogTab as TabType
import app.banner.BannerLoader
import app.banner.BrowseSectionLoadTask
import app.banner.BrowseSource
import app.log.AppLog
import app.catalog2.ProductDetailViewModel
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.di.ListItemType
import app.di.PageChangeListener

class CatalogFragment : Hilt_CatalogFragment<TabbedListBinding>(), PageChangeListener {
    companion object {
        @JvmField
        val TAG: String? = MyLoansViewModel::class.simpleName

        /**
         * Jumps to the item stored in pendingScrollKey, paging forward if it is not loaded yet. If
         * findIndexById returns null, nothing past the animator step runs. Found means scroll to
         * it, clear the pending state and show child 0. Not found means load another page while
         * fewer than pageSize + pageOffset items are loaded, or give up otherwise.
         */
        @JvmStatic
        fun restoreScrollPosition(fragment: CatalogFragment, view: MultiLinearRecyclerView) {
            // Disable item animations while the scroll position is restored
            view.itemAnimator?.let {
                // The animator is only saved while the view still has one, so on a second call the
                // value saved by the first call is kept.
                fragment.savedItemAnimator = it
                view.itemAnimator = null
            }

            fragment.pendingScrollKey?.let { itemKey ->
                view.adapter.findIndexById(itemKey)?.let {
                    if (it != -1) {
                        AppLog.logInfoWithTag(TAG, "Restored scroll position to $it for $itemKey")
                        val layoutManager = view.layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(it, 0)
                        fragment.pendingScrollKey = null
                        fragment.pageOffset = 0
                        fragment.flipper?.displayedChild = 0
                        // The animator comes back only after a 100 ms delay, so the jump itself is
                        // not animated.
                        view.postDelayed(
                            {
                                view.itemAnimator = fragment.savedItemAnimator
                            },
                            100
                        )
                    } else {
                        // With pageSize 20 and pageOffset 35, 20 loaded items give 20 < 55 and
                        // another page is requested. 60 loaded items give 60 >= 55, and the
                        // restore is abandoned.
                        if (view.adapter.items.size < view.pageSize + fragment.pageOffset) {
                            view.loadNextPage()
                        } else {
                            fragment.flipper?.displayedChild = 0
                            view.itemAnimator = fragment.savedItemAnimator
                            AppLog.reportWarningWithTag(TAG, "Could not restore scroll position for $itemKey")
                        }
                    }
                }
            }
        }
    }

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment instance.
     */
    val catalogViewModel:MyLoansViewModel by viewModels()
    val filterViewModel:ProductDetailViewModel by viewModels()

    var flipper: ViewFlipper? = null
    var container: RelativeLayout? = null

    // Key of the item whose scroll position is restored after the products are reloaded
    var pendingScrollKey: String? = null

    // Position of the pending item, used to decide whether another page has to be loaded
    var pageOffset = 0

    // Item animator kept aside while the scroll position is restored
    var savedItemAnimator: RecyclerView.ItemAnimator? = null

    var actionButton: AppCompatButton? = null

    /**
     * Used to store refreshing task
     */
    var currentTask: AsyncTask<*, *, *>? = null

    /**
     * Assigned in onCreate from the fragment arguments and passed to every load.
     */
    lateinit var selleVex  : ProductShort_OLD.SelleVex

    lateinit var browseSource: BrowseSource

    /**
     * Casts on each access, so it throws if browseSource is unassigned or is not a BannerLoader.
     */
    val controller: BannerLoader get() = browseSource as BannerLoader

    var job: Job? = null

    /**
     * Events whose product id is null are ignored. applyCatalogSelection waits until the fragment
     * is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        val productId = event.productShort.id
        if (productId != null) {
            lifecycleScope.launchWhenResumed {
                applyCatalogSelection(event)
            }
        }
    }

    /**
     * Remembers the label before the first fully visible item, so the reloaded list can return to
     * it. If there is no visible item or no earlier label, pendingScrollKey becomes null and no
     * restore is attempted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityFilterChanged(event: AvailabilityFilterChangedEvent) {
        binding?.let {
            val list = it.multiLinearRecyclerView
            list?.let {
                val visibleKey = list.getFirstCompletelyVisibleId()
                var previousKey: String? = null
                if (visibleKey != null) {
                    previousKey = list.findPreviousLabel(visibleKey)
                    if (previousKey != null) {
                        val position = list.findPositionById(previousKey)
                        // An unknown position counts as 0, which limits how far
                        // restoreScrollPosition pages forward.
                        pageOffset = position ?: 0
                    }
                }
                pendingScrollKey = previousKey

                flipper?.displayedChild = 1
                val pageType = binding?.leftTabLayout?.selectedTabPosition
                val featuredType = binding?.rightTabLayout?.selectedTabPosition

                // The current tab positions are reused, so the reload keeps the selected section
                // and featured type.
                loadProducts(pageType, featuredType)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Invalidate the product banner items so that they can notice dimensional changes
        binding?.let {
            // Only product banner rows are rebound, so other rows keep their state after the
            // configuration change.
            it.multiLinearRecyclerView?.let {
                val adapter = it.adapter
                val count = adapter.items.size
                for (i in 0 until count) {
                    if(adapter.getItemViewType(i) == ListItemType.PRODUCTBANNER.ordinal) {
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 33 the format is read from "selleVexKey" with the deprecated
        // getSerializable. Missing arguments or a value of another type make the !! throw, so the
        // fragment needs this argument.
        this.selleVex = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("selleVexKey", ProductShort_OLD.SelleVex::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("selleVexKey") as? ProductShort_OLD.SelleVex
            }
        }!!
    }

    override fun onDestroy() {
        try {
            // currentTask is only assigned in onPageChanged, so it may still be null here. Only the
            // latest task is cancelled.
            currentTask?.cancel(true)
        } catch (e: Exception) {
            // The exception is only logged, so browseSource.clear and super.onDestroy still run.
            AppLog.logException(e)
        }
        browseSource.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause stops event handling while the fragment is not in the foreground.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check keeps a repeated resume from registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if subtitleView is a non-null view of another type.
        actionButton = binding?.contentBinding?.subtitleView as AppCompatButton?
        flipper = binding?.viewFlipper
        container = binding?.contentRelativeLayout

        (this.controller as BannerLoader).pageView = j_2(null, this, 5)
        // This fragment becomes the pagination listener, so scrolling to the end calls
        // onPageChanged.
        binding?.multiLinearRecyclerView?.paginationListener = this
        binding?.multiLinearRecyclerView?.setLifecycleOwner(viewLifecycleOwner)
        actionButton?.let { it ->
            it.setOnClickListener {
                // Retries with the current tab positions. loadProducts returns early when either
                // position is -1.
                loadProducts(binding?.leftTabLayout?.selectedTabPosition, binding?.rightTabLayout?.selectedTabPosition)
            }
        }
        binding?.let { it ->
            catalogViewModel.loans.observe(viewLifecycleOwner) { CatalogMapCallback(this)(it as Map<*, *>?) }
            catalogViewModel.loading.observe(viewLifecycleOwner, FunctionObserver(0, LoadingChangedHandler(this)))
        }
        binding?.leftTabLayout?.addOnTabSelectedListener(
            CatalogTabSelectedListener(this)
        )

        binding?.rightTabLayout?.addOnTabSelectedListener(
            CatalogTabChangedListener(this)
        )

        // These observers rebuild the left and right tab rows whenever the view model publishes
        // new tab lists.
        catalogViewModel.tabs.observe(viewLifecycleOwner) { FilterTabsBinder(this)(it as List<CatalogSection>?) }
        catalogViewModel.featuredTabs.observe(viewLifecycleOwner) { SecondaryFilterTabsBinder(this)(it as List<TabType>?) }
        // The tabs load only once the fragment is resumed.
        lifecycleScope.launchWhenResumed { loadCatalogTabs() }

        binding?.rightTabLayout?.let {
            ViewCompat.setAccessibilityDelegate(
                it,
                CatalogAccessibilityDelegate(this)
            )
        }

        filterViewModel.actionLiveData.observe(viewLifecycleOwner, FunctionObserver(0, CaseDispatcher(this, 0)))
        catalogViewModel.error.observe(viewLifecycleOwner, FunctionObserver(0, ErrorChangedHandler(this)))
    }

    /**
     * Each call creates and shows a new dialog with fixed resource ids for message, title and one
     * neutral button. requireContext throws if the fragment is detached.
     */
    fun showErrorDialog() {
        val context = requireContext()

        val styledAlertDialogBuilder = StyledAlertDialogBuilder(context)
        styledAlertDialogBuilder.setMessage(2132083099).setTitle(2132083100).setNeutralButton(
            2132083018, DialogButtonClickListener(0))
        styledAlertDialogBuilder.create().show()
    }

    /**
     * Loads the products of the selected tabs.
     *
     * @param pageIndex Position of the selected age type tab.
     * @param itemType  Position of the selected featured type tab.
     */
    fun loadProducts(pageIndex: Int?, itemType: Int?) {
        // The source is cleared before the check, so an invalid call still empties it. With
        // pageIndex -1 the call clears the source and returns without changing the flipper.
        browseSource.clear()
        if (pageIndex == null || pageIndex == -1 || itemType == null || itemType == -1) return

        flipper?.displayedChild = 1
        val section = getPageAgeTypeAt(pageIndex)

        val currentController = this.controller
        // The callback gets the raw featured-tab position together with the resolved section.
        val callback = CatalogTabData(this, itemType, section)
        BrowseSectionLoadTask(section, this.selleVex, callback, currentController as BannerLoader).execute(null)
    }

    /**
     * Returns ALL when the tab, its custom view, the item_text view or a CatalogSection tag is
     * missing.
     */
    fun getPageAgeTypeAt(pageTypeIndex: Int): CatalogSection {
        val textView = binding?.leftTabLayout?.getTabAt(
            pageTypeIndex
        )?.customView?.findViewById<TextView>(R.id.item_text)

        return (textView?.tag as? CatalogSection) ?: CatalogSection.ALL
    }

    /**
     * Returns FEATURED under the same conditions as getPageAgeTypeAt.
     */
    fun getFeaturedTypeAt(pageTypeIndex: Int): TabType {
        val textView = binding?.rightTabLayout?.getTabAt(pageTypeIndex)?.customView
            ?.findViewById<TextView>(R.id.item_text)

        return (textView?.tag as? TabType) ?: TabType.FEATURED
    }

    /**
     * Unlike loadProducts, this does not reject -1. getTabAt(-1) returns null, so the request
     * falls back to ALL and FEATURED.
     */
    override fun onPageChanged(newPageType: Int, newMinPages: Int) {
        val multiLinearRecyclerView = this.binding?.multiLinearRecyclerView ?: return

        val pageType = binding?.leftTabLayout?.selectedTabPosition
        val featuredType = binding?.rightTabLayout?.selectedTabPosition

        if (pageType != null && featuredType != null) {
            val pageAgeType = getPageAgeTypeAt(pageType)
            val featuredListTabType = getFeaturedTypeAt(featuredType)

            val currentController = this.controller
            // Only the latest task is kept, so onDestroy can cancel it but not tasks that were
            // started earlier.
            this.currentTask = (currentController as BannerLoader).executeBannerTask(
                pageAgeType, featuredListTabType, this.selleVex, newPageType,
                CatalogLoadCallback(this, multiLinearRecyclerView, 1)
            )
        }
    }

}
