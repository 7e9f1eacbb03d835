/*
 * Loads "more from" products for a fragment page by page and drives its results, no-results and
 * retry pages. A query change enqueues a network task on the app repository, whose callback feeds
 * results through moreFromRepository and a CaseDispatcher that receives this presenter. A progress
 * update fetches a page from the repository in a coroutine on the main dispatcher and hands it to
 * the weakly held fragment. A refresh requests the first page of LOAD_PAGE_SIZE items. The
 * exhausted flag, set after a non-empty page loads, blocks unforced refreshes and turns later
 * failures into a product reload.
 */
package app.productlist

import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import app.browse.MoreFromRepository
import app.browse.ProductMoreCallback
import app.card.SimpleCardItemData
import app.catalog.CaseDispatcher
import app.context.AppContext
import app.di.GuiDataPage
import app.kraken.tasks.GetProductShortsKrakenTask
import android.support.wearable.view.j_2 as ActivityStarter
import app.startup2.ConnectivityChecker
import app.task3.NetworkType2
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductSearchPresenter(
    _listener: ProductListFragment,
    private val params: MoreFromProductConfiguration,
    private val activityStarter: ActivityStarter
) : LoadingListener {

    companion object {
        private const val LOAD_PAGE_SIZE = 20

        // True when the page holds no visible card item.
        private fun isEmptyAfterFilter(presenter: ProductSearchPresenter, guiDataPage: GuiDataPage): Boolean {
            val data = guiDataPage.guiData
                .filter { it is SimpleCardItemData }
                .filter { (it as SimpleCardItemData).isItemVisible }
            return data.isEmpty()
        }
    }

    /**
     * Starts false and is set to true only after a non-empty page reaches the fragment; nothing
     * here resets it.
     */
    private var exhausted = false

    internal val listener = WeakReference(_listener)
    /**
     * Shared by the query task's callback and by page loads, so both paths use the same
     * repository.
     */
    private val moreFromRepository = MoreFromRepository()

    override fun onQueryChanged(query: String) {
        val productMoreCallback = CaseDispatcher(this, 8)
        val manager = AppContext.getRepository()
        // Query tasks always use NetworkType2.WEB, whereas page loads choose their network type by
        // metering.
        val networkType = NetworkType2.WEB
        val task = GetProductShortsKrakenTask(
            networkType,
            ProductMoreCallback(moreFromRepository, activityStarter, params.availableOnly, productMoreCallback),
            arrayListOf(query)
        )
        manager.enqueue(task)
    }

    override fun onProgressUpdated(start: Int, count: Int, isRefresh: Boolean) {
        // Both values are required by the page fetch; if either is null no page is requested and
        // the fragment is not notified.
        if (params.moreFromType == null || params.selleVex == null) return

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val networkType =
                    if (!ConnectivityChecker.isMetered()) NetworkType2.LOCAL else NetworkType2.ANY
                val guiDataPage = moreFromRepository.fetchMoreFromProduct(
                    params.parentId,
                    params.selleVex!!,
                    params.moreFromType!!,
                    params.availableOnly,
                    start,
                    count,
                    networkType,
                    activityStarter
                ) as GuiDataPage
                // A page whose cards are all hidden shows the no-results page and leaves exhausted
                // unchanged.
                if (isEmptyAfterFilter(this@ProductSearchPresenter, guiDataPage))
                    listener.get()?.showNoResultsPage()
                else {
                    listener.get()?.updateResultsPage()
                    listener.get()?.loadGuiDataPage(guiDataPage)
                    exhausted = true
                }
            } catch (e: Exception) {
                // Once a page has loaded, a later failed fetch calls loadProducts on the fragment
                // instead of showing the retry page.
                listener.get()?.let { ref ->
                    if (exhausted)
                        ref.loadProducts()
                    else
                        ref.showRetryPage()
                }
            }
        }
    }

    override fun onRefreshRequested(force: Boolean, filter: Boolean) {
        // After a successful load, an unforced refresh does nothing, while force = true reloads
        // starting at item 0; the filter argument is not read.
        if (!exhausted || force) {
            onProgressUpdated(0, LOAD_PAGE_SIZE, true)
        }
    }
}
