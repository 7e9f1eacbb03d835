/*
 * Loads a fixed list of products for a fragment and pushes them into it as card items. A refresh
 * fetches all configured product ids on the IO dispatcher, maps them into a GuiDataPage on the
 * main dispatcher, and has the fragment show either its no-results page or the loaded page; any
 * failure shows the retry page. A query change fetches one product short for the query and appends
 * its cards to the fragment. The fragment is held weakly, so results that arrive after it is gone
 * are dropped.
 */
package app.productlist

import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import app.callback.ProductShortLoader
import app.card.SimpleCardItemData
import app.context.AppContext
import app.di.GuiDataPage
import app.log.AppLog
import android.support.wearable.view.j_2 as ActivityStarter
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import sysavik.CardItemMapper
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductListPresenter(
    _listener: ProductListFragment,
    private val params: FeaturedProductConfiguration,
    private val activityStarter: ActivityStarter
) : LoadingListener {

    companion object {
        // True when the page holds no visible card item.
        private fun isEmptyAfterFilter(presenter: ProductListPresenter, guiDataPage: GuiDataPage): Boolean {
            // Non-card entries are dropped before visibility is checked; for example, two cards
            // with isItemVisible false leave an empty list, and the fragment gets the no-results
            // page.
            val data = guiDataPage.guiData
                .filter { it is SimpleCardItemData }
                .filter { (it as SimpleCardItemData).isItemVisible }
            return data.isEmpty()
        }
    }

    /**
     * A weak reference lets the fragment be collected while a load is still running; every use
     * re-reads it with get() and skips the call on null.
     */
    private val listener = WeakReference(_listener)
    private val productShortLoader = ProductShortLoader(AppContext.requireContext())
    private val cardItemDataHelper = CardItemMapper(8)
    /**
     * Fixed when the presenter is built and passed as the page total; with five configured ids it
     * stays 5 even if the loader returns fewer products.
     */
    private val totalCount = params.productIds.size

    override fun onQueryChanged(query: String) {
        // Launched on Main so the fragment calls after withContext run on the main thread, while
        // only the fetch itself runs on IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val productShorts: ProductShort_OLD = withContext(Dispatchers.IO) {
                    productShortLoader.fetchProductShort(query, true)
                }
                // Mapping runs only while the fragment is still reachable, so no card items are
                // built for a collected fragment.
                listener.get()?.let { ref ->
                    val itemCardData = cardItemDataHelper.mapToCardItem(productShorts, activityStarter, params.availableOnly)
                    ref.addGuiData(itemCardData)
                }
            } catch (e: Exception) {
                // Failures here are only reported; unlike a failed refresh, the fragment is not
                // switched to its retry page.
                AppLog.reportException(e)
            }
        }
    }

    override fun onProgressUpdated(start: Int, count: Int, isRefresh: Boolean) {
    }

    override fun onRefreshRequested(force: Boolean, filter: Boolean) {
        // With no configured ids a refresh is skipped unless force is set; the filter argument is
        // not read.
        if (params.productIds.isNotEmpty() || force) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val productShorts = withContext(Dispatchers.IO) {
                        productShortLoader.queryProducts(params.productIds as List<String>, false)
                    }
                    val cardItems = cardItemDataHelper.mapToItems(productShorts, activityStarter, params.availableOnly)
                    val guiDataPage = GuiDataPage(cardItems, totalCount, 0, 0)
                    if (isEmptyAfterFilter(this@ProductListPresenter, guiDataPage))
                        listener.get()?.showNoResultsPage()
                    else {
                        listener.get()?.updateResultsPage()
                        listener.get()?.loadGuiDataPage(guiDataPage)
                    }
                } catch (e: Exception) {
                    // A failure in the fetch or in mapping makes the fragment show its retry page.
                    listener.get()?.showRetryPage()
                }
            }
        }
    }
}
