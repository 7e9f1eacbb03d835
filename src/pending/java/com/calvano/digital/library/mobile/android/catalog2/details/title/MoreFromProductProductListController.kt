/*
 * Shows a paged list of products related by a "more from" setting, built with an RxJava chain. The
 * repository read is first stored in the product cache, then mapped to cards and delivered to a
 * weakly held listener. The loaded flag is set after the first delivered page. It decides between
 * a next-page failure and a full error state, and it lets reload skip refetching. Connectivity
 * changes trigger reload, and updateItem pulls one product from the cache to refresh a single
 * card.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.title

import app.LibraryApplication
import cardlist.CardItemPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.guinew.productlist.MoreFromConfiguration
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.network.ConnectivityState
import cover.coverImageOf
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.subscribeBy
import listcontroller.ProductListController
import listcontroller.ProductListListener
import morefrom.MoreFromRepository
import morefrom.MoreFromResponse
import morefrom.ProductCache
import navigation.ActivityStarter
import navigation.productClickListener
import placeholder.PlaceholderImage
import productcard.ProductCard
import java.lang.ref.WeakReference

class MoreFromProductProductListController(
    _listener: ProductListListener,
    private val configuration: MoreFromConfiguration,
    private val connectivityState: ConnectivityState,
    private val activityStarter: ActivityStarter
) : ProductListController {

    private var listenerRef: WeakReference<ProductListListener> = WeakReference(_listener)
    private val moreFromRepo = MoreFromRepository(LibraryApplication.instance())
    private val moreFromCache = ProductCache(LibraryApplication.instance())
    private var currentPage = 0
    private var loaded = false
    private val pageSize = 20

    /**
     * Every connectivity change calls reload with its default arguments, which fetches page 0 only
     * if nothing has loaded yet or refresh is true.
     */
    init {
        object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectivityState) {
                this@MoreFromProductProductListController.reload()
            }
        }.register()
    }

    override fun updateItem(itemId: String) {
        // Errors from the cache lookup are dropped, so the card already shown stays unchanged.
        moreFromCache
            .getProduct(itemId, true)
            .subscribe({ updatedProduct ->
                onProductUpdated(updatedProduct)
            }, { })
    }

    override fun loadNextPage(page: Int, pageSize: Int, refresh: Boolean) {
        // Both moreFromType and selleVex must be set; otherwise the call does nothing and the
        // listener hears nothing.
        if (configuration.moreFromType != null && configuration.selleVex != null) {
            moreFromRepo
                .read(configuration.moreFromValue, configuration.selleVex!!, connectivityState, page, pageSize)
                .flatMap { cacheResults(it) }
                .map { buildCardPage(page, it) }
                .subscribeBy(
                    onError = { throwable ->
                        if (loaded) {
                            // Once a page has been shown, a failure only marks the next page as
                            // failed; before that, the whole list shows an error.
                            listenerRef.get()?.onNextPageFailed()
                        } else {
                            listenerRef.get()?.showError()
                        }
                    },
                    onSuccess = { pageItems ->
                        // On the first page, show the empty state when no card is available
                        if (pageItems.currentPage == 0) {
                            // Only ProductCard items count here. If none on page 0 is available,
                            // the empty state replaces the list and loaded stays false, so a later
                            // reload fetches again.
                            val products = pageItems.items.filterIsInstance(ProductCard::class.java)
                            if (products.filter { it.isAvailable }.isEmpty()) {
                                listenerRef.get()?.showEmpty()
                                return@subscribeBy
                            }
                        }
                        listenerRef.get()?.hideLoading()
                        listenerRef.get()?.onPageLoaded(pageItems)
                        loaded = true
                        currentPage += 1
                    })
        }
    }

    override fun reload(refresh: Boolean, force: Boolean) {
        if (!loaded || refresh) {
            loadNextPage(0, pageSize)
        }
    }

    /**
     * Maps a page of products into product cards
     */
    private fun buildCardPage(page: Int, products: Pair<List<ProductShort_OLD>, Boolean>): CardItemPage {
        val availabilitySetting = configuration.availableOnly
        val pageResult = products.first
            .map { toProductCard(it, availabilitySetting) }

        // hasMore false means the list has ended, so page 0 gives next page 1; page 0 with more
        // results gives next page 2.
        val hasReachedEnd = !products.second
        // The reported page size is the field's 20, not the size passed to loadNextPage.
        return CardItemPage(
            pageResult,
            pageSize,
            if (hasReachedEnd) page + 1 else page + 1 + 1,
            page
        )
    }

    /**
     * Caches the loaded products; gives an empty final page when there are none
     */
    private fun cacheResults(pageInfo: MoreFromResponse.Result): SingleSource<Pair<List<ProductShort_OLD>, Boolean>>? {
        // Null or empty products skip caching and yield an empty page marked as having no more.
        return if (!pageInfo.products.isNullOrEmpty()) {
            moreFromCache
                .cacheProducts(pageInfo.products)
                .map { Pair(pageInfo.products, pageInfo.hasMore) }
        } else Single.just(Pair(emptyList<ProductShort_OLD>(), false))
    }

    /**
     * Handles refresh on product update
     */
    private fun onProductUpdated(productShort: ProductShort_OLD) {
        listenerRef.get()?.onItemUpdated(toProductCard(productShort, configuration.availableOnly))
    }

    private fun toProductCard(productShort: ProductShort_OLD, availableOnly: Boolean): ProductCard {
        // Null when the product has no narrator list; otherwise the names are joined with commas.
        val narrators = productShort.getNarrators()?.joinToString(", ") { it.getName() }
        val availabilityString = productShort.getAvailabilityUiString()
        // The card is marked last when availability filtering is off or the product has no
        // availability text.
        val isLast = !availableOnly || availabilityString == ""

        // Products in a series show their series text; others show the first teaser's information,
        // or an empty string when there are no teasers.
        val bottomSeriesText = if (productShort.isInSeries()) {
            productShort.getSeriesText()
        } else {
            productShort.getTeasers().firstOrNull()?.getInformation() ?: ""
        }

        // Empty availability text is passed as null. The placeholder uses the latest available
        // issue's id when there is one, and sold out defaults to false when availability data is
        // missing.
        return ProductCard(
            bottomSeriesText,
            productShort.getTitle(),
            productShort.getAuthorsAsString(),
            narrators,
            "",
            if (availabilityString == "") null else availabilityString,
            coverImageOf(productShort),
            productClickListener(1000L, productShort.id, activityStarter, true),
            PlaceholderImage(productShort.getLatestAvailableIssueProductId() ?: productShort.id),
            isLast,
            productShort.isInSeries(),
            productShort.getAvailability()?.isSoldOut() ?: false,
            productShort.id)
    }
}
