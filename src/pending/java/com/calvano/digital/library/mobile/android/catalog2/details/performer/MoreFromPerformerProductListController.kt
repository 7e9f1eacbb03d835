/*
 * Loads paged "more from this performer" product lists and passes them as card pages to a list
 * view that is held only weakly. loadPage asks the more-from repository for product ids, turns
 * them into products through the cache repository and builds a CardItemPage from them. It then
 * tells the view whether to show an error, an empty state or content. The loaded flag is shared
 * state: it picks which kind of error is shown and stops refresh from reloading without force. A
 * connection receiver registered at construction calls refresh on every network change.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.performer

import android.view.View
import app.AppHolder
import cards.CardItemPage
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import cover.CoverImageFactory
import ids.ProductId
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import navigation.ActivityStarter
import navigation.ProductClickHandler
import product.ProductCard
import productlist.ListPresenter
import productlist.ListView
import productlist.ProductListConfiguration
import repository.MoreFromCache
import repository.MoreFromRepository
import repository.MoreFromRepository.MoreFromResult
import repository.MoreFromRepositoryImpl
import repository.ProductListRepository

class MoreFromPerformerProductListController(
    _listener: ListView, private val configuration: ProductListConfiguration,
    private val activityStarter: ActivityStarter
) : ListPresenter {

    private var page = 0
    /**
     * Because the view is held weakly, the controller does not keep it alive; a callback that
     * arrives after the view is gone is silently dropped.
     */
    private var listener = WeakReference(_listener)
    /**
     * Becomes true after the first page that is shown as content; from then on errors are reported
     * as load-more errors.
     */
    private var loaded = false
    private val moreFromRepository: MoreFromRepository = MoreFromRepositoryImpl()
    private val productRepository: ProductListRepository = MoreFromCache(AppHolder.get())
    private val pageSize = 20

    init {
        // Since refresh is called without force, a connection change only triggers a reload while
        // nothing has loaded yet.
        object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
                refresh()
            }
        }.register()
    }

    override fun loadPage(start: Int, size: Int, force: Boolean) {
        // Without a selleVex no request is made and the view gets no callback; the !! below relies
        // on this check.
        if (configuration.selleVex() == null) {
            return
        }
        // If the repository returns null, the let block is skipped and the view hears nothing
        // back.
        moreFromRepository.invoke(
            configuration.performerId(),
            configuration.selleVex()!!,
            ConnectionMonitor.holder.currentState(),
            start,
            size
        )
            ?.let {
                it
                    .flatMap { result -> mapMoreFromResult(result) }
                    .map { products -> toCardPage(start, products) }
                    .subscribeBy(
                        {
                            if (loaded) {
                                listener.get()?.showLoadMoreError()
                            } else {
                                listener.get()?.showError()
                            }
                        },
                        {
                            // An empty first page counts as "nothing to show" when no card is available
                            if (it.currentPage() == 0 && it.items().mapNotNull { if (it is ProductCard) it else null }
                                    .filter { it.isAvailable() }.isEmpty()) {
                                // For example, a first page (start 0) with three cards that are
                                // all unavailable ends up here, and loaded stays false.
                                listener.get()?.showEmpty()
                            } else {
                                listener.get()?.showContent()
                                listener.get()?.addPage(it)
                                loaded = true
                                page++
                            }
                        })
            }
    }

    override fun openItem(itemId: String) {
        // The lookup uses a new cache instance; if it fails, nothing is shown.
        MoreFromCache(AppHolder.get()).getProduct(itemId)
            .subscribe({ product -> deliverProduct(product) }, { /* no product to show */ })
    }

    override fun refresh(force: Boolean, reset: Boolean) {
        if (!loaded || force) {
            // Always reloads from offset 0 with 20 items.
            loadPage(0, 20)
        }
    }

    /**
     * Pairs the resolved products with the repository's last-page flag.
     */
    private fun mapMoreFromResult(result: MoreFromResult) =
        productRepository.getProducts(result.productIds())
            .map { products -> Pair(products, result.isLastPage()) }

    /**
     * The page argument receives the start offset. With start 0 the page count is 1 when the
     * result is the last page and 2 otherwise, so the list knows more can be loaded.
     */
    private fun toCardPage(page: Int, result: Pair<List<ProductShort_OLD>, Boolean>): CardItemPage {
        return CardItemPage(
            result.first.map { item -> item.toCardItem() },
            pageSize,
            // one more page is counted while the result is not the last one
            if (result.second) page + 1 else page + 1 + 1,
            page
        )
    }

    private fun deliverProduct(product: ProductShort_OLD) {
        listener.get()?.showItem(product.toCardItem())
    }

    /**
     * Reduces each narrator to their name so that narrators can be joined with ", ".
     */
    private object NarratorNameMapper : (Performer) -> String {
        override fun invoke(performer: Performer) = performer.name
    }

    /**
     * The subtitle is the series text for series items, otherwise the first teaser's information,
     * or "". An empty availability text becomes null. The card id prefers
     * latestAvailableIssueProductId, and sold-out defaults to false.
     */
    private fun ProductShort_OLD.toCardItem(): ProductCard {
        return ProductCard(
            if (isInSeries) seriesText else teasers.firstOrNull()?.information ?: "",
            title,
            authorsAsString,
            narrators?.joinToString(", ", transform = NarratorNameMapper),
            "",
            this.availabilityUiString.let { if (it == "") null else it },
            CoverImageFactory.createCover(this),
            View.OnClickListener { view -> ProductClickHandler.onProductClick(1000L, id, false, activityStarter, view) },
            ProductId(this.latestAvailableIssueProductId ?: id),
            // with the availability check on, only items without an availability notice count as available
            (!configuration.checkAvailability()) || this.availabilityUiString == "",
            this.isInSeries,
            availability?.isSoldOut ?: false,
            id
        )
    }
}
