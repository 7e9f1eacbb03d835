/*
 * Loads a product list for either a browse or a search configuration through an AppResetListener
 * and passes each result or status to the view. The view is held only through a weak reference, so
 * every update goes through listener.get() and does nothing once the view is gone. The loaded flag
 * is set after a page reaches the view. It stops load from asking for page 0 again and makes later
 * failures show the retry error instead of the full error. A receiver registered in init calls
 * load whenever the connection changes.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import factory.AppResetListener
import listing.ListPresenter
import listing.ListView
import logging.AppLogger
import navigation.ActivityStarter

class BrowseProductListController(
        _listener: ListView,
        private val configuration: ProductListConfiguration,
        activityStarter: ActivityStarter

) : ListPresenter {

    /**
     * The controller does not keep the view alive; get() may return null, and any update made then
     * is dropped.
     */
    private var listener: WeakReference<ListView> = WeakReference<ListView>(_listener)
    /**
     * Stays false until a page has been shown. While it is false, a failure calls showError; after
     * that, a failure calls showRetryError.
     */
    private var loaded: Boolean = false
    private val browseFactory: AppResetListener

    init {
        this.browseFactory = AppResetListener(activityStarter)
        // Reload whenever the connection state changes
        object : ConnectionChangedReceiver() {
            override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
                // This runs on every connection change, whatever the new state, and calls load
                // with its default arguments, so load's own guard decides whether a request is
                // made.
                this@BrowseProductListController.load()
            }
        }.register()
    }

    override fun load(regardlessOfDataStatus: Boolean, shouldRefresh: Boolean) {
        // With loaded true and regardlessOfDataStatus false, nothing is requested. Otherwise page
        // 0 is requested with size 100.
        if (!this.loaded || regardlessOfDataStatus) {
            loadPage(0, 100, shouldRefresh)
        }
    }


    override fun refreshItem(itemId: String) {

        // No observeOn is applied here, so updateItem runs on whatever scheduler loadProduct
        // delivers on. Errors are only logged, and the view is not told about them.
        this.browseFactory.loadProduct(itemId, this.configuration.availableOnly)
                .subscribe({ updatedUiData -> this.listener.get()?.updateItem(updatedUiData) }, { error -> AppLogger.logError(error) })
    }

    override fun loadPage(page: Int, pageSize: Int, shouldRefresh: Boolean) {
        // Neither branch passes pageSize to the factory. List types other than Browse and Search
        // do nothing.
        when (this.configuration.listType) {
            ProductListConfiguration.ListType.Browse -> {
                // Results are moved to the main thread before any view method is called.
                this.browseFactory.loadBrowse(page, this.configuration.browseId, this.configuration.availableOnly)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = { error ->
                                    if (error == AppResetListener.BrowseError.NORESULTS_ERROR.throwable) {
                                        // The error is compared with the shared NORESULTS_ERROR
                                        // throwable. Any other error shows showError before the
                                        // first page and showRetryError after it.
                                        listener.get()?.showNoResults()
                                    } else if (loaded) {
                                        listener.get()?.showRetryError()
                                    } else {
                                        listener.get()?.showError()
                                    }
                                },
                                onSuccess = { pageData ->
                                    listener.get()?.showPage(pageData)
                                    loaded = true
                                })
            }
            // A search needs a selleVex. Without one, nothing is requested and the retry error
            // below is shown.
            ProductListConfiguration.ListType.Search -> {
                val format: ProductShort_OLD.SelleVex? = this.configuration.selleVex
                if (format != null) {
                    val selleVex = this.configuration.selleVex
                    if (selleVex != null) {
                        // shouldRefresh reaches the factory only on this search path.
                        this.browseFactory.loadSearch(page, this.configuration.searchQuery, this.configuration.availableOnly, shouldRefresh, selleVex)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                        onError = { error ->
                                            if (error is AppResetListener.SearchException) {
                                                // A SearchException with a message shows that
                                                // message. One with no message shows no results. If
                                                // the view is gone, the let yields null and the
                                                // elvis branch runs, which is again a no-op.
                                                error.message?.let { message -> listener.get()?.showMessage(message) }
                                                        ?: listener.get()?.showNoResults()
                                            } else if (error == AppResetListener.BrowseError.NORESULTS_ERROR.throwable) {
                                                listener.get()?.showNoResults()
                                            } else if (loaded) {
                                                listener.get()?.showRetryError()
                                            } else {
                                                listener.get()?.showError()
                                            }
                                        },
                                        onSuccess = { result ->
                                            // Ignore results of a search that no longer matches the configuration
                                            if (configuration.searchQuery == result.query && configuration.availableOnly == result.availableOnly) {
                                                val pageData = result.page
                                                // Any earlier error or no-results state is cleared
                                                // before the new page appears.
                                                listener.get()?.clearStatus()
                                                listener.get()?.showPage(pageData)
                                                loaded = true
                                            }
                                        })
                        // Skips the retry error below, which is meant only for a missing
                        // selleVex.
                        return
                    }
                }
                // This line is reached only when selleVex is null, so the retry error is shown
                // even if nothing was ever loaded.
                val listView = this.listener.get()
                listView?.showRetryError()
            }
            else -> {
            }
        }
    }
}
