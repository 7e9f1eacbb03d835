/*
 * Loads a performer's product list into a fragment one page at a time. Each request cancels the
 * previous load, then fetches product ids for the configured format and resolves them to products.
 * Each product becomes a card, and the page goes to the fragment only if it is still attached. The
 * loaded flag records whether any page has been delivered.
 */
package app.performer.listeners

import android.support.wearable.view.j_2
import android.util.Log
import app.callback.HoldingsLoader
import app.callback.MoreFromResult
import app.callback.ProductShortLoader
import app.card.SimpleCardItemData
import app.context.AppContext
import app.covers.CoverRequestFactory
import app.di.GuiDataPage
import app.listeners.DebouncedClickListeners
import app.productlist.LoadingListener
import app.productlist.MoreFromPerformerConfiguration
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import app.product3.WishlistEntryController
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CatalogPager(
    listener: ProductListFragment,
    private val config: MoreFromPerformerConfiguration,
    private val resources: j_2,
) : LoadingListener {

    /**
     * Held weakly so that a pending load cannot keep a detached fragment alive.
     */
    private val listenerRef = WeakReference(listener)
    private val repository = ProductShortLoader(AppContext.requireContext())
    private val pageCache = HoldingsLoader()
    private val pageSize = 20
    /**
     * True only after a page reaches an attached fragment; until then, refreshes reload page 0.
     */
    var loaded = false
    private var loadJob: Job? = null

    override fun onQueryChanged(query: String) {
        CoroutineScope(Dispatchers.Main).launch { }
    }

    override fun onProgressUpdated(
        pageIndex: Int,
        count: Int,
        forward: Boolean
    ) {
        // With no configured format, nothing loads and any running job keeps going.
        val format = config.selleVex ?: return
        // Cancelling first leaves at most one load running, and it is always the newest.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            loadPage(format, pageIndex, count)
        }
    }

    override fun onRefreshRequested(refreshing: Boolean, forceReload: Boolean) {
        // Loads page 0 unless a page is already loaded and this call is not a refresh.
        if (!loaded || refreshing) {
            onProgressUpdated(0, pageSize, true)
        }
    }

    private suspend fun loadPage(format: ProductShort_OLD.SelleVex, pageIndex: Int, requestedCount: Int) {
        // Always asks the loader for pageSize (20) items; requestedCount only appears in the
        // warning log.
        val result = pageCache.loadMoreFrom(config.performerId, format, pageIndex, pageSize)
        val itemPage: Pair<List<ProductShort_OLD>, Boolean> = loadItems(result)
        val dataPage = buildPage(itemPage, pageIndex)
        val target = listenerRef.get()
        // A collected or detached fragment receives nothing, and loaded stays unchanged.
        if (target != null && target.isAdded) {
            if (pageIndex == 0) {
                target.loadGuiDataPage(dataPage)
                // Only the first page can trigger the empty state.
                if (hasNoFlaggedItems(dataPage)) {
                    target.showNoResultsPage()
                }
            } else {
                target.loadGuiDataPage(dataPage)
            }
            loaded = true
        } else {
            Log.w(
                "CatalogPager",
                "Activity gone at loading $requestedCount from page $pageIndex"
            )
        }
    }

    private suspend fun loadItems(
        result: MoreFromResult
    ): Pair<List<ProductShort_OLD>, Boolean> {
        val items = repository.queryProducts(result.productIds as List<String>, false)
        return items to result.hasMore
    }

    private fun buildPage(
        pair: Pair<List<ProductShort_OLD>, Boolean>,
        pageIndex: Int
    ): GuiDataPage {
        val items = pair.first
        val entries = ArrayList<SimpleCardItemData>(items.size)
        for (item in items) {
            entries.add(toItem(item))
        }
        val totalPages = if (pair.second) pageIndex + 1 else pageIndex + 2
        return GuiDataPage(entries, pageSize, totalPages, pageIndex)
    }

    private fun hasNoFlaggedItems(page: GuiDataPage): Boolean {
        val data = page.guiData.filterIsInstance<SimpleCardItemData>()
        // A page with no cards, or with no card that has isItemVisible set, counts as no results.
        return data.isEmpty() || data.count { it.isItemVisible } == 0
    }

    private fun toItem(product: ProductShort_OLD): SimpleCardItemData {
        val authors = product.narrators?.joinToString(", ", transform = PerformerNameMapper)
        val subtitle = product.availabilityUiString
        // With availableOnly set, only an empty availability string counts as available; null or
        // any text does not.
        val availableForUser = !config.availableOnly || subtitle == ""
        // Series items show their series text, others the first teaser's information, or an empty
        // string when there is none.
        val genre = when {
            product.isInSeries -> product.seriesText
            else -> product.teasers.firstOrNull()?.information ?: ""
        }
        // An empty subtitle becomes null, the wishlist controller takes the latest available issue
        // id or else the product id, and missing availability means not sold out.
        return SimpleCardItemData(
            genre, product.title, product.authorsAsString,
            authors, "", subtitle?.takeUnless { it == "" },
            CoverRequestFactory.createCoverRequest(product, false),
            DebouncedClickListeners.create(product.id, resources),
            WishlistEntryController(product.latestAvailableIssueProductId ?: product.id, emptyList<Int>()),
            availableForUser, product.isInSeries, product.availability?.isSoldOut ?: false,
            product.id, 8192,
        )
    }
}
