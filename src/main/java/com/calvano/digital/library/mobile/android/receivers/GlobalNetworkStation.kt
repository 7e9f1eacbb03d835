/*
 * Re-broadcasts device connectivity changes inside the app as a local broadcast that carries a
 * ConnectionMonitor state. register() attaches a receiver for the system connectivity-change
 * action to the application context. Each system event is turned into a local CONNECTIVITY_ACTION
 * intent with the state stored under NETWORK_STATE. refreshConnectivity() lets callers push the
 * current state on demand, but it only sends when the state differs from the last one it sent
 * itself. The receiver path sends every event and never touches lastNetworkState.
 */
package com.calvano.digital.library.mobile.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor.ConnectionState
import app.AppHolder
import logging.AppLogger

object GlobalNetworkStation {
    const val CONNECTIVITY_ACTION = "com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.CONNECTIVITY_ACTION"
    const val NETWORK_STATE = "com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.NETWORK_STATE"

    /**
     * Read and written only by refreshConnectivity. A refresh that follows a receiver broadcast
     * can therefore repeat the state that broadcast already carried.
     */
    private var lastNetworkState: ConnectionState? = null
    /**
     * Set once and never cleared, and nothing here unregisters the receiver. Later register()
     * calls are therefore no-ops for the life of the process.
     */
    private var registered: Boolean = false
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val state = ConnectionMonitor.stateOf((connectivityManager.activeNetworkInfo))
            AppLogger.log("GlobalNetworkStation", "onReceive() called with new state $state")
            val newIntent = Intent(CONNECTIVITY_ACTION).apply {
                putExtra(NETWORK_STATE, state)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent)
        }
    }

    @JvmStatic
    fun refreshConnectivity(context: Context) {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = ConnectionMonitor.stateOf((connectivityManager.activeNetworkInfo))

        // Skips duplicate broadcasts. The comparison is equals() on the computed state, so two
        // identical consecutive refreshes send only one intent.
        if (lastNetworkState == state) {
            return
        }

        lastNetworkState = state

        AppLogger.log("GlobalNetworkStation", "Connectivity refreshed with state $state")
        val newIntent = Intent(CONNECTIVITY_ACTION).apply {
            putExtra(NETWORK_STATE, state)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent)
    }

    @JvmStatic
    fun register() {
        if (registered) {
            return
        }

        registered = true
        // Registered on the application context rather than an activity, so the receiver keeps
        // running while activities come and go.
        AppHolder.getAppContext().registerReceiver(
                broadcastReceiver,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }
}
