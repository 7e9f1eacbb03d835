/*
 * Shows the products listed in configuration.productIds as one page of cards, read from a
 * ProductListRepository and mapped by a CardItemMapper. load reads all ids at once and loadPage
 * does nothing, so there is no paging. No loaded flag is kept, so each call to load reads
 * everything again, including the call made by the connection-change receiver registered in init.
 * No observeOn is applied, so view calls run on the scheduler the repository delivers on. Single
 * products are refreshed through readProduct and onProductUpdated.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import app.AppHolder
import card.ProductCardItem
import listing.ListConfiguration
import listing.ListPresenter
import listing.ListView
import listitem.CardItemPage
import mapper.CardItemMapper
import navigation.ActivityStarter
import repository.ProductListRepository

class FeaturedProductListController(
        _listener: ListView,
        private val configuration: ListConfiguration,
        private val activityStarter: ActivityStarter
) : ListPresenter {

    private var listener: WeakReference<ListView>
    private val productRepo: ProductListRepository
    private val productMapper: CardItemMapper
    /**
     * This count is taken once from the configured ids and is used as the page total, even if
     * fewer products come back. For example, 5 ids with 3 products read gives a page of 3 cards
     * with a total of 5.
     */
    private val totalCount: Int

    init {
        this.productMapper = CardItemMapper()
        this.productRepo = ProductListRepository(AppHolder.instance())
        this.totalCount = this.configuration.productIds.size
        this.listener = WeakReference<ListView>(_listener)
        // Reload whenever the connection state changes
        object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
                this@FeaturedProductListController.load()
            }
        }.register()
    }

    private fun toPageData(items: List<ProductShort_OLD>): CardItemPage {
        // availableOnly from the configuration is passed to the mapper for every card.
        val cardItems = this.productMapper.toCardItems(items, this.activityStarter, this.configuration.availableOnly)
        return CardItemPage(cardItems, totalCount, 0, 0)

    }

    // A page counts as empty when none of its product cards is visible
    private fun hasNoVisibleProducts(page: CardItemPage): Boolean =
            page.items.filterIsInstance<ProductCardItem>().filter { it.isVisible }.isEmpty()

    override fun load(regardlessOfDataStatus: Boolean, shouldRefresh: Boolean) {
        // With an empty id list, nothing is requested unless regardlessOfDataStatus is true.
        if (this.configuration.productIds.isEmpty() && !regardlessOfDataStatus) {
            return
        }

        this.productRepo.read(this.configuration.productIds, false)
                .map { products -> toPageData(products) }
                .subscribeBy(
                        onError = { listener.get()?.showError() },
                        onSuccess = { page ->
                            if (hasNoVisibleProducts(page)) {
                                // This also covers an empty result or a page whose cards are all
                                // hidden.
                                listener.get()?.showNoResults()
                            } else {
                                listener.get()?.clearStatus()
                                listener.get()?.showPage(page)
                            }
                        })
    }

    override fun refreshItem(itemId: String) {
        // Failed refreshes are ignored silently, and the view keeps its old item.
        this.productRepo.readProduct(itemId, true).subscribe({ updatedItem -> onProductUpdated(updatedItem) }, { })
    }

    override fun loadPage(page: Int, pageSize: Int, shouldRefresh: Boolean) {
        //We don't support pagination
    }

    private fun onProductUpdated(productShort: ProductShort_OLD) {
        val listView = this.listener.get()
        // The refreshed product is mapped the same way as in toPageData before it replaces the
        // item in the view.
        listView?.updateItem(this.productMapper.toCardItem(productShort, this.activityStarter, this.configuration.availableOnly))
    }
}
