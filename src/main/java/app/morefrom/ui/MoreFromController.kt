/*
 * Loads the items related to one product and reports them to a listener that is held only weakly,
 * so a listener that has been collected is simply skipped. Construction registers a connectivity
 * receiver and then starts the first load. Each load runs on the main dispatcher and uses the ANY
 * network type when online and LOCAL otherwise. A successful load sets loaded and a failed one
 * clears it. While loaded is false, the receiver retries on each network-available callback. stop
 * must be called to unregister the receiver.
 */
package app.morefrom.ui

import android.support.wearable.view.j_2
import androidx.fragment.app.FragmentActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R
import app.startup2.ConnectivityChecker
import app.analytics.NetworkStatus
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.task3.NetworkType2
import app.di.GuiDataPage
import app.browse.MoreFromRepository
import java.lang.ref.WeakReference

class MoreFromFragmentController(
    _listener: MoreFromListener,
    private val product: ProductShort_OLD,
    private val activity: FragmentActivity,
    private val wearable: j_2,
) {
    var loaded = false
    private val placeholderId: Int = R.id.placeholderAudioPlayer
    private val loader = MoreFromRepository()
    private val listenerRef = WeakReference(_listener)
    private val resultLimit = 30

    private val connectionChangedReceiver = object : ConnectionChangedReceiver() {
        // A connection coming back retries a load that has not succeeded yet.
        override fun onNetworkAvailable(status: NetworkStatus?) {
            if (!loaded) {
                startLoading()
            }
        }
    }.apply {
        // Property initializers run in order before the init block, so the receiver is registered
        // before the first load starts; stop is the only place it is unregistered.
        register(activity)
    }

    fun stop() {
        connectionChangedReceiver.unregister(activity)
    }

    fun startLoading() {
        // Each call starts a new, untracked coroutine, so a reconnect during a running load can
        // start a second load.
        CoroutineScope(Dispatchers.Main).launch {
            if (ConnectivityChecker.isOnline()) {
                loadItems(NetworkType2.ANY)
            } else {
                loadItems(NetworkType2.LOCAL)
            }
        }
    }

    private suspend fun loadItems(networkType: NetworkType2) {
        val authors = product.authors
        // No authors to look up: report an empty result straight away
        if (authors != null && authors.count() == 0) {
            loaded = true
            listenerRef.get()?.let { listener ->
                listener.showItems(ArrayList<GuiDataPage>())
            }
            return
        }

        try {
            val items = loader.awaitProductRequest(
                activity,
                placeholderId,
                product,
                resultLimit,
                networkType,
                wearable,
            ) as GuiDataPage
            loaded = true

            listenerRef.get()?.let { listener ->
                listener.showItems(arrayListOf(items))
            }
        } catch (exception: Exception) {
            // Leaving loaded false lets the next network-available callback retry the load.
            loaded = false
            listenerRef.get()?.showState(PageState.RetryPage)
        }
    }

    init {
        startLoading()
    }
}
