package app.magazine

import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver

/**
 * Redraws the magazine cover when the connection changes, so the offline texts and the download
 * buttons follow the network state.
 */
class ConnectionChangedReceiverCallback(private val controller: EMagazineCoverController) : ConnectionChangedReceiver() {
    override fun onEvent(status: NetworkStatus?, event: ConnectionEvent) {
        controller.updateUI(controller.printMedia.downloadStatus)
    }
}
