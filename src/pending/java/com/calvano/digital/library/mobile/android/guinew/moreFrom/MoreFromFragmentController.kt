/*
 * Loads the "more from" page for a product through BorrowBoxGuiItemFactory and reports the result
 * to a weakly held listener. Construction registers a connection receiver and loads at once;
 * refresh reads from any source when connected and only local data when offline. While nothing has
 * loaded, each connection change tells the listener to reload and runs refresh again. stop()
 * unregisters the receiver and must be called when the owner goes away.
 */
package com.calvano.digital.library.mobile.android.guinew.moreFrom

import androidx.fragment.app.FragmentActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import datatasks.DataRequest
import guidata.GuiDataPage
import guiitems.BorrowBoxGuiItemFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import navigation.ActivityStarter

 class MoreFromFragmentController(
        _listener: MoreFromListener,
        private var productShort: ProductShort_OLD,
        private var fragmentTransactionContext: FragmentActivity,
        private var startPage: Int,
        private val activityStarter: ActivityStarter) {

    /**
     * A weak reference, so results arriving after the listener is collected are dropped silently.
     */
    private var listenerRef = WeakReference(_listener)
    /**
     * True after a page or an empty result was delivered; a failure resets it so the next
     * connection change retries.
     */
    private var loaded = false
    private val borrowBoxGuiItemFactory = BorrowBoxGuiItemFactory()
    /**
     * At most 30 items are requested per page.
     */
    private val itemLimit = 30

    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionStateChanged(newState: ConnectionMonitor.ConnectionState) {
            if (!loaded) {
                listenerRef.get()?.onReload()
                refresh()
            }
        }
    }

    init {
        connectionReceiver.register(fragmentTransactionContext)
        refresh()
    }

    fun stop() {
        connectionReceiver.unregister(fragmentTransactionContext)
    }

    private fun loadItems(dataSource: DataRequest.DataSource) {
        // Null authors give null == 0, which is false, so only a present but empty author list
        // short-circuits to an empty result.
        val isEmpty = productShort.authors?.count() == 0

        if (isEmpty) {
            loaded = true
            listenerRef.get()?.onItemsLoaded(ArrayList<GuiDataPage>())
        } else {
            val observable = borrowBoxGuiItemFactory
                    .createMoreFromPage(fragmentTransactionContext, productShort, startPage, itemLimit, dataSource, activityStarter)
                    .observeOn(AndroidSchedulers.mainThread())

            // The first lambda handles errors and the second the loaded page, both on the main
            // thread; the subscription is not kept, so it cannot be disposed by stop().
            observable.subscribeBy(
                    {
                        loaded = false
                        listenerRef.get()?.onLoadFailed()
                    },
                    {
                        loaded = true
                        // The single page is wrapped in a one-element list for the listener.
                        listenerRef.get()?.onItemsLoaded(arrayListOf(it))
                    })
        }
    }

    fun refresh() {
        if (ConnectionMonitor.isConnected()) {
            loadItems(DataRequest.DataSource.ANY)
        } else {
            loadItems(DataRequest.DataSource.LOCAL)
        }
    }
}
