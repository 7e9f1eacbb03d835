/*
 * Drives a paged list of one series' magazine issues for a list view that is held only weakly.
 * Each page is fetched in a coroutine, written to the cache, turned into a CardItemPage of product
 * cards and pushed to the view. When nothing usable comes back, the view is told to show an empty
 * state, an error or a load error instead. Any connection change calls refresh, which loads the
 * first page only while nothing has been shown yet or when asked for the first page alone. A
 * single issue can be re-read through the cache and pushed back as an updated card.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.title

import android.view.View
import androidx.lifecycle.ViewModel
import com.calvano.digital.library.mobile.android.catalog2.details.ErrorMapper
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import g0.RepositoryComponent
import g0.ScopeComponent
import io.reactivex.Single
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import l.AppHolder
import q.MoreFromCache
import q.ProductEventTracker
import ui.SubscribeUtils
import w1.ProductCard
import x2.ListPresenter
import x2.ListView
import x2.MessageArguments
import y2.ActivityStarter
import y2.ProductClickHandler
import z.ProductId
import z0.CoverImageFactory
import a1.CardItemPage
import ci.Observables

class BackIssuesProductListController(
    listener: ListView,
    private val configuration: MessageArguments,
    private val activityStarter: ActivityStarter
) : ListPresenter, ViewModel() {

    /**
     * The view is held weakly, so the controller does not keep it alive; every callback calls
     * get() and does nothing once the view is gone.
     */
    private var listenerRef = WeakReference(listener)
    private var currentPage = 0
    /**
     * Overwritten by each loadNextPage call, so refresh and createCardItemPage reuse the last size
     * asked for.
     */
    private var pageSize = 20
    /**
     * Becomes true only after a page has been handed to showPage; it decides whether refresh
     * reloads and which error callback is used.
     */
    private var hasLoaded = false

    private val scope = ServiceLocator.get(ScopeComponent::class.java).scopeHolder().coroutineScope()
    private val productLoader = ServiceLocator.get(RepositoryComponent::class.java).productRepository()
    private val repository = MoreFromCache(AppHolder.context())

    init {
        // Registered once per controller in init; every connection state change goes through
        // refresh rather than loading directly.
        ConnectionChangedReceiver.register(object: ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
                refresh()
            }
        })
    }

    override fun refresh(firstPageOnly: Boolean, serviceOnly: Boolean) {
        if (!hasLoaded || firstPageOnly) {
            loadNextPage(0, pageSize)
        }
    }

    override fun loadNextPage(offset: Int, pageSize: Int, serviceOnly: Boolean) {
        this.pageSize = pageSize

        scope.launch {
            // The flag after the type is true when fewer items came back than were asked for, for
            // example 15 items for a page of 20.
            val products = productLoader.fetchProducts(
                configuration.seriesId, offset, pageSize)
            loadProducts(
                ProductEventTracker.MoreFromResult(
                products,
                MoreFromPage.Type.ISSUES,
                products.size < pageSize,
                ProductShort_OLD.SelleVex.MagazineIssue))
                ?.map { createCardItemPage(it, offset, configuration.showSeriesInfo) }
                ?.let { loadedProducts ->
                    SubscribeUtils.subscribeBy(loadedProducts, {
                        // Once any page has been shown, errors go to showLoadError; before that
                        // they go to showError.
                        if (hasLoaded) {
                            listenerRef.get()?.showLoadError()
                        } else {
                            listenerRef.get()?.showError()
                        }
                    }) onSuccess@{
                        // On the first page, if no card is available the empty state is shown and
                        // the loaded flag stays false. For example, every card is unavailable when
                        // series info is shown and each card has an availability string.
                        if (it.page == 0) {
                            val availableItems = it.items.filterIsInstance<ProductCard>().filter { card -> card.isAvailable }

                            if (availableItems.isEmpty()) {
                                listenerRef.get()?.showEmpty()
                                return@onSuccess
                            }
                        }

                        listenerRef.get()?.hideLoading()
                        listenerRef.get()?.showPage(it)
                        hasLoaded = true
                        currentPage++
                    }
                } ?: run {
                    // No products came back. At offset 0 the whole list is empty; at later offsets
                    // a card-less page with the flag set to true is shown.
                    if (offset == 0) {
                        listenerRef.get()?.showEmpty()
                    } else {
                        listenerRef.get()?.showPage(createCardItemPage(
                            Pair(emptyList(), true),
                            offset,
                            configuration.showSeriesInfo))
                    }
                }
        }
    }

    /**
     * Passes the rebuilt card to updateProduct; failures go to the shared error consumer.
     */
    override fun loadIssue(itemId: String) {
        repository.fetchIssue(itemId, true)
            .subscribe({ updatedProduct ->
                listenerRef.get()?.updateProduct(toCardItem(updatedProduct, configuration.showSeriesInfo))
            }, Observables.ERROR_CONSUMER)
    }

    // Caches the loaded products; null when the result holds no products.
    private fun loadProducts(result: ProductEventTracker.MoreFromResult): Single<Pair<List<ProductShort_OLD>, Boolean>>? {
        // A null product list counts as empty, so the caller takes its no-products branch.
        if (!(result.products ?: emptyList()).isEmpty()) {
            return repository.writeToCache(result.products)
                .map(ErrorMapper(result))
        }

        return null
    }

    private fun toCardItem(product: ProductShort_OLD, showSeriesInfo: Boolean): ProductCard {
        val narrator = product.narrators?.joinToString(", ") { it.name }
        val formatDates = product.availabilityUiString
        // Series products show their series text; other products show the first teaser's
        // information, or an empty string when there is none.
        val formatSeries = if (product.isInSeries) {
            product.seriesText
        } else {
            product.teasers.firstOrNull()?.information.orEmpty()
        }

        // An empty availability string is passed as null. The product id prefers the latest
        // available issue and falls back to the product's own id, which is always kept as the
        // parent id. With series info shown, a card is available only when it has no availability
        // string; otherwise every card is available.
        return ProductCard(
            formatSeries,
            product.title,
            product.authorsAsString,
            narrator,
            "",
            formatDates.takeIf { it != "" },
            coverView = CoverImageFactory.createCoverImage(product),
            clickListener = View.OnClickListener { view ->
                ProductClickHandler.onProductClick(1000L, product.id, true, activityStarter, view)
            },
            productId = ProductId(product.latestAvailableIssueProductId ?: product.id),
            isAvailable = !showSeriesInfo || formatDates == "",
            isInSeries = product.isInSeries,
            isSoldOut = product.availability?.isSoldOut ?: false,
            productParentId = product.id
        )
    }

    private fun createCardItemPage(
        results: Pair<List<ProductShort_OLD>, Boolean>,
        offset: Int,
        showSeriesInfo: Boolean
    ): CardItemPage {
        val pageOffset = 1

        return CardItemPage(
            results.first.map { row ->
                toCardItem(row, showSeriesInfo)
            },
            pageSize,
            when {
                // The third argument is offset plus 1 when the pair's flag is true and offset plus
                // 2 otherwise; offset 20 gives 21 or 22.
                results.second -> pageOffset + offset
                else -> pageOffset + offset + 1
            },
            offset)
    }
}
