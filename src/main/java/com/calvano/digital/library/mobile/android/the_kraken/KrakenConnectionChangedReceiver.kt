package com.calvano.digital.library.mobile.android.the_kraken

import app.analytics.NetworkStatus
import app.storage2.TaskHandler
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver

/**
 * Starts the web tasks that wait in the task handler's queue once the connection is back.
 */
class KrakenConnectionChangedReceiver(private val handler: TaskHandler) : ConnectionChangedReceiver() {

    override fun onNetworkAvailable(status: NetworkStatus?) {
        handler.processQueues()
    }
}
