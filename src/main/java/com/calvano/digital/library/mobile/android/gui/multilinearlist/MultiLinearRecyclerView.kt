/*
 * Shows a paged list in a linear layout and keeps a page index, page size, page count and a
 * last-page flag in step with the items in its own adapter. Pages from GuiDataPage are either
 * appended to the adapter's items or replace them. loadNextPage adds a loading placeholder and
 * asks paginationListener for the next page, keeping loading true until addPage or setGuiData
 * stores the result. An optional empty view, turned on by a styled boolean attribute, is placed
 * beside this view and shown only while there are no items. Banner view holders start or stop auto
 * sliding as the window's visibility changes.
 */
package com.calvano.digital.library.mobile.android.gui.multilinearlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BannerViewHolder
import app.card.SimpleCardItemData
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import app.di.AdapterUpdateObserver
import app.di.BaseScrollListener
import app.di.GuiDataPage
import app.di.MultiLinearScrollListener
import app.di.PageChangeListener
import app.di.TimestampedItem
import kotlin.math.ceil
import app.loading2.LoadingItemData

class MultiLinearRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    private var pageCount = 0
    var pageSize = 0
        private set
    var loading = false
    var lastPage = false
    var visibleWindow = false
    val onScrollListener: BaseScrollListener get() = scrollListener
    var paginationListener: PageChangeListener? = null
    val adapter = MultiLinearRecyclerViewAdapter()
    private val layoutManager = LinearLayoutManager(context)
    private var currentPage = DEFAULT_PAGE
    var dataLoaded = true
    /**
     * This must stay above the init block, because property initializers and init run in source
     * order; if it were declared later, addOnScrollListener would receive an unset value.
     */
    private val scrollListener = MultiLinearScrollListener(this, layoutManager)

    private val emptyViewEnabled: Boolean
    private var emptyView: View? = null
    init {
        addOnScrollListener(scrollListener)
        setLayoutManager(layoutManager)
        // Index 0 of AttrIds.fourthAttrIds is read as a boolean that defaults to false; the
        // finally block makes sure the typed array is recycled even when reading fails.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            AttrIds.fourthAttrIds,
            0, 0
        )

        try {
            emptyViewEnabled =
                attributes.getBoolean(0, false)
        } finally {
            attributes.recycle()
        }
        // This runs after emptyViewEnabled is assigned, because the overridden setAdapter reads
        // that flag to decide whether to register the update observer.
        setAdapter(adapter)
        if (emptyViewEnabled) {
            emptyView =
                LayoutInflater.from(context).inflate(R.layout.empty_list_view, this, false);
        }

    }

    /**
     * The start index is taken after removePendingItem, so the inserted range is reported from the
     * old size. For example, 20 items plus a 10-item page gives an insert at 20 with a count of
     * 10. With uniqueIds, distinctBy keeps the first item for each id, so the count can be
     * smaller.
     */
    fun addPage(pageData: GuiDataPage, uniqueIds: Boolean) {
        val adapter = adapter
        adapter.removePendingItem()
        val changedCount = adapter.items.size
        adapter.items.addAll(pageData.guiData as List<TimestampedItem>)
        if (uniqueIds) {
            adapter.items = ArrayList(adapter.items.distinctBy { it.id })
        }
        adapter.notifyItemRangeInserted(changedCount, adapter.items.size - changedCount)
        pageSize = pageData.pageSize
        pageCount = pageData.pageCount
        currentPage = pageData.pageIndex
        // For example, pageIndex 2 with pageCount 3 gives 3 >= 3, so lastPage becomes true.
        lastPage = pageData.pageIndex + 1 >= pageData.pageCount
        pageCount = pageData.pageCount
        loading = false
        dataLoaded = true
    }

    fun clearItems() {
        val adapter = adapter
        adapter.items.clear()
        adapter.notifyDataSetChanged()
    }

    fun getFirstCompletelyVisibleId(): String? {
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val adapter = adapter
        // The layout manager returns -1 when no item is fully visible, and then the result is
        // null.
        return if (adapter.items.size > position && position != -1) {
            adapter.items[position].id
        } else {
            null
        }

    }

    fun findPositionById(id: String?): Int? {
        return adapter.findIndexById(id)
    }

    /**
     * Walks backward from the item with this id, including that item, or from index 0 when the id
     * is not found. It returns the itemId of the first SimpleCardItemData whose sixthLineText is
     * null.
     */
    fun findPreviousLabel(id: String?): String? {
        val adapter = adapter
        val index = adapter.findIndexById(id) ?: 0
        var priorIndex = index
        while (priorIndex > -1) {
            val item = adapter.items[priorIndex]
            if (item is SimpleCardItemData && item.sixthLineText == null) {
                return item.itemId
            }
            priorIndex--
        }
        return null
    }

    fun removeItemById(productId: String) {
        val adapter = adapter

        // The count is worked out before the removal and whether or not the id exists. For
        // example, 21 items with pageSize 10 gives ceil(20 / 10) = 2.
        val pageCount = ceil((adapter.items.size - 1).toDouble() / pageSize).toInt()

        if (pageCount != this.pageCount) {
            this.pageCount = pageCount
        }


        val product = adapter.items.find { productId == it.id }
        val index = adapter.items.indexOf(product)
        if (index != -1) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * Replaces the first item with a matching id in place; nothing happens when no item matches.
     */
    fun updateItem(guiData: TimestampedItem) {
        val adapter = adapter
        val product = adapter.items.find { guiData.id == it.id }
        val index = adapter.items.indexOf(product)
        if (index != -1) {
            adapter.items[index] = guiData
            adapter.notifyItemChanged(index)
        }
    }


    fun loadNextPage() {
        val nextPage = currentPage + 1
        val adapter = adapter
        // When a placeholder is already pending, only the retry state is reset; otherwise a
        // LoadingItemData is appended and its index recorded.
        if (adapter.pendingRemoval) {
            adapter.showRetry = false
        } else {
            adapter.pendingRemoval = true
            adapter.showRetry = false
            adapter.pendingRemovalIndex = adapter.items.size
            adapter.items.add(LoadingItemData())
        }
        // The refresh is posted rather than run at once, and is delayed by 100 ms while
        // RecyclerView is still computing a layout.
        if (adapter.items.size > adapter.pendingRemovalIndex) {
            val recyclerView = adapter.recyclerView
            if (recyclerView != null) {
                if (!recyclerView.isComputingLayout) {
                    recyclerView.post(adapter::notifyDataSetChanged)
                } else {
                    recyclerView.postDelayed(adapter::notifyDataSetChanged, 100)
                }
            }
        }
        // The listener gets currentPage + 1 and the current pageSize, so it should deliver that
        // page to addPage.
        paginationListener?.let { it.onPageChanged(nextPage, pageSize) }
        loading = true
    }

    fun setData(pageData: GuiDataPage) {
        clearItems()
        addPage(pageData, false)
    }

    /**
     * Unlike setData, this replaces every item with a full refresh and does not call
     * removePendingItem; it then scrolls back to the top.
     */
    fun setGuiData(guiDataPage: GuiDataPage) {
        val adapter = adapter
        adapter.items.clear()
        adapter.items.addAll(guiDataPage.guiData as List<TimestampedItem>)
        adapter.notifyDataSetChanged()
        pageSize = guiDataPage.pageSize
        pageCount = guiDataPage.pageCount
        currentPage = guiDataPage.pageIndex
        lastPage = guiDataPage.pageIndex + 1 >= guiDataPage.pageCount
        pageCount = guiDataPage.pageCount

        scrollToPosition(0)
        loading = false
        dataLoaded = true
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        val adapter = adapter
        adapter.lifecycleOwner = lifecycleOwner
        // The adapter is registered as an observer of the owner's lifecycle.
        lifecycleOwner.lifecycle.addObserver(adapter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(emptyViewEnabled) {
            (parent as? ViewGroup)?.let {
                (emptyView?.parent as? ViewGroup)?.removeView(emptyView)
                it.addView(emptyView)

            }
        }
    }


    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // findViewHolderForAdapterPosition returns null for positions with no laid-out holder, so
        // only banners currently bound are started or stopped.
        when (visibility) {
            VISIBLE -> {
                visibleWindow = false
                val count = getAdapter()?.itemCount ?: 0
                for (index in 0 until count) {
                    val vh = findViewHolderForAdapterPosition(index)
                    if (vh is BannerViewHolder) vh.scheduleAutoSlide()
                }
            }

            INVISIBLE, GONE -> {
                // Stop the banner job when this window becomes hidden.
                val count = getAdapter()?.itemCount ?: 0
                for (index in 0 until count) {
                    val vh = findViewHolderForAdapterPosition(index)
                    if (vh is BannerViewHolder) { vh.autoSlideJob?.cancel(); vh.autoSlideJob = null }
                }
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = getAdapter()
        // The previous adapter is captured before super replaces it.
        super.setAdapter(adapter)
        if (emptyViewEnabled) {
            val observer = AdapterUpdateObserver(this)
            oldAdapter?.unregisterAdapterDataObserver(observer)
            adapter?.registerAdapterDataObserver(observer)
        }
    }

    companion object{
        const val DEFAULT_PAGE = 0

        /**
         * When an empty view exists, it is shown and the list is gone if there is no adapter or it
         * has zero items; otherwise the opposite applies.
         */
        @JvmStatic fun updateEmptyViewVisibility(recyclerView: MultiLinearRecyclerView) {
            val emptyView = recyclerView.emptyView
            if (emptyView != null) {
                emptyView.visibility =
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter()!!.itemCount != 0) View.GONE else View.VISIBLE;
                recyclerView.visibility =
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter()!!.itemCount != 0) View.VISIBLE else View.GONE;
            }
        }
    }
}
