/*
 * Loads the user's loans of any access status, page by page, from the injected loans repository
 * and hands them to a weakly held listener as sorted card pages. Each call launches a coroutine on
 * the main dispatcher under one shared job. loadNextPage fetches a page, buildCardPage sorts and
 * maps it, and then the listener gets hideLoading and onPageLoaded. The hasLoaded flag is set
 * after the first delivered page, and it lets reload skip refetching unless refresh is requested.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.title

import app.LibraryApplication
import cardlist.CardItemPage
import com.calvano.digital.library.mobile.android.entity.access.LoanAccess
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.network.ConnectivityState
import dagger.hilt.android.EntryPointAccessors
import di.LoansEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listcontroller.LoansListConfiguration
import listcontroller.ProductListController
import listcontroller.ProductListListener
import loancards.LoanCardMapper
import loanmodel.LoanItem
import loans.LoansRepository
import navigation.ActivityStarter
import productcard.ProductCard
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * Product list controller to show more from my loans/history
 */
class MoreFromMyLoansHistoryProductListController(
    _listener: ProductListListener,
    private val configuration: LoansListConfiguration,
    private val activityStarter: ActivityStarter
) : ProductListController, CoroutineScope {

    /**
     * Held weakly so the controller does not keep the listener alive; once the listener is
     * collected, every listener call here does nothing.
     */
    private var listenerRef: WeakReference<ProductListListener> = WeakReference(_listener)
    private val cardMapper = LoanCardMapper()
    private var hasLoaded: Boolean = false
    private val job = Job()
    private val loansRepository: LoansRepository = EntryPointAccessors.fromApplication(
        LibraryApplication.instance(),
        LoansEntryPoint::class.java
    ).loansRepository()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {
        // Any connectivity change calls reload with its default arguments, so page 0 is fetched
        // again unless a page has already loaded and refresh stays false.
        val connectionReceiver = object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectivityState) {
                this@MoreFromMyLoansHistoryProductListController.reload()
            }
        }
        connectionReceiver.register()
    }

    override fun updateItem(itemId: String) {
        launch {
            val card = card(itemId)
            // An unknown loan id gives a null card, and then no update is sent.
            if (card != null) listenerRef.get()?.onItemUpdated(card)
        }
    }

    override fun loadNextPage(page: Int, pageSize: Int, refresh: Boolean) {
        launch {
            val selleVex = configuration.selleVex
            if (selleVex != null) {
                // The offset is page times pageSize, so page 2 with size 30 starts at loan 60.
                val resultList = loansRepository.getLoans(selleVex, page * pageSize, pageSize, LoanAccess.Status.ANY)
                val hasReachedEnd = resultList.isEmpty()
                val result = buildCardPage(Pair(resultList, hasReachedEnd), page)

                listenerRef.get()?.hideLoading()
                listenerRef.get()?.onPageLoaded(result)
                hasLoaded = true
            } else {
                // Without selleVex no request is made and hasLoaded stays false, so a later reload
                // tries again.
                listenerRef.get()?.showEmpty()
            }
        }
    }

    override fun reload(refresh: Boolean, force: Boolean) {
        if (!hasLoaded || refresh) {
            loadNextPage(0, 30)
        }
    }

    /**
     * Sorts the loaded items and maps them into a page of cards
     */
    private fun buildCardPage(products: Pair<List<LoanItem>, Boolean>, page: Int): CardItemPage {
        // Sorts by title and breaks ties by id; the sort covers only this page, not earlier ones.
        val sorted = products.first.sortedWith(compareBy<LoanItem> { it.getTitle() }.thenBy { it.getId() })
        // The next-page value stays at page when the result was empty and is page + 2 otherwise,
        // so a non-empty page 0 gives 2.
        return CardItemPage(
            cardMapper.toCards(sorted, activityStarter, configuration.availableOnly),
            30,
            if (products.second) page else page + 2,
            page
        )
    }

    /**
     * Gets a card for an item id
     */
    private suspend fun card(itemId: String): ProductCard? {
        val loan = loansRepository.getLoan(itemId)
        return if (loan != null) {
            cardMapper.toCards(listOf(loan), activityStarter, configuration.availableOnly).firstOrNull()
        } else null
    }
}
