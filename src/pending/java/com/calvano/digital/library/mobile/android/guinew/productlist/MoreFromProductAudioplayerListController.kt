/*
 * Loads the list of more products related to configuration.productId, in pages, through a
 * MoreFromFactory, and uses local cards only while offline. load asks for page 0 with a page size
 * of 20 until a non-empty page has been shown, unless forceRefresh is true. The loaded flag also
 * chooses between the retry error and the full error. A receiver registered in init calls load
 * whenever the connection changes, and single items are refreshed through loadItem's callback.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import factory.MoreFromFactory
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import datasource.DataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import card.ProductCardItem
import listing.ListPresenter
import listing.ListView
import listitem.CardItemPage
import navigation.ActivityStarter

class MoreFromProductAudioplayerListController(
        _listener: ListView,
        private val configuration: ProductListArguments,
        private val activityStarter: ActivityStarter
) : ListPresenter {

    private var listener: WeakReference<ListView>
    private val moreFromFactory: MoreFromFactory
    /**
     * Becomes true only after a page with at least one visible product card is shown.
     */
    private var loaded: Boolean = false

    /**
     * Goes up by one after each page that is shown.
     */
    private var currentPage: Int = 0
    /**
     * Used only by load; loadPage uses its own pageSize argument.
     */
    private val pageSize: Int = 20


    init {
        this.moreFromFactory = MoreFromFactory()
        this.listener = WeakReference(_listener)
        // Reload whenever the connection state changes
        object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
                this@MoreFromProductAudioplayerListController.load()
            }
        }.register()
    }

    // A page counts as empty when none of its product cards is visible
    private fun hasNoVisibleProducts(page: CardItemPage): Boolean =
            page.items.filterIsInstance<ProductCardItem>().filter { it.isVisible }.isEmpty()

    override fun refreshItem(itemId: String) {
        // The factory hands the refreshed item to the callback, which passes it to the view if the
        // view still exists.
        moreFromFactory.loadItem(itemId, activityStarter, { managers ->
            listener.get()?.updateItem(managers)
        }, this.configuration.availableOnly)
    }

    override fun loadPage(
            page: Int,
            pageSize: Int,
            shouldRefresh: Boolean
    ) {
        // Both moreFromType and selleVex are required. Without either one, nothing is requested
        // and the view gets no status. The !! reads below depend on this check.
        if (configuration.moreFromType == null || configuration.selleVex == null) {
            return
        } else {
            // Connectivity is checked when the request is made: offline gives LOCAL, connected
            // gives ANY.
            val cardSource = if (!ConnectionMonitor.isConnected()) DataSource.CardSource.LOCAL else DataSource.CardSource.ANY

            this.moreFromFactory.loadMoreFrom(
                    page,
                    pageSize,
                    this.configuration.productId,
                    this.configuration.selleVex!!,
                    this.configuration.moreFromType!!,
                    this.configuration.availableOnly,
                    cardSource,
                    this.activityStarter
            ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onError = {
                        if (loaded) {
                            listener.get()?.showRetryError()
                        } else {
                            listener.get()?.showError()
                        }
                    },
                    onSuccess = { pageData ->
                        if (hasNoVisibleProducts(pageData)) {
                            listener.get()?.showNoResults()
                        } else {
                            listener.get()?.clearStatus()
                            listener.get()?.showPage(pageData)
                            loaded = true
                            currentPage += 1
                        }
                    })

        }
    }

    override fun load(forceRefresh: Boolean, shouldRefresh: Boolean) {
        // Unless forceRefresh is true, the request is skipped once a page has loaded.
        if (!loaded || forceRefresh) {
            loadPage(0, pageSize)
        }
    }
}
