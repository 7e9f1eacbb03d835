package com.calvano.digital.library.mobile.android.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import app.analytics.NetworkUtils
import app.analytics.TimedCallback
import app.context.AppContext
import app.network2.ConnectionChangedContinuation
import app.network2.NetworkMonitor
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers.SuspendedBroadcastReceiver
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Subclasses get connectivity broadcasts through LocalBroadcastManager; handleReceive is final so
 * every subclass goes through the same extra parsing and time limit.
 */
abstract class ConnectionChangedReceiver : SuspendedBroadcastReceiver() {

    var registered = false

    lateinit var previousState: NetworkStatus

    private val timeoutRunner = TimedCallback()

    companion object {
        const val INITIAL_STATE = 0

        fun startListening(fragment: ConnectionChangedReceiver) {
            val context = AppContext.requireContext()
            fragment.register(context)
        }

        fun stopListening(fragment: ConnectionChangedReceiver) {
            val context = AppContext.requireContext()
            fragment.unregister(context)
        }
    }

    final override suspend fun handleReceive(context: Context, intent: Intent) {
        val activeNetworks = NetworkMonitor.activeNetworks

        // From API 33 the status comes from a_2.p; older versions read the serializable extra
        // under the same key, since that getter is deprecated from 33.
        val networkStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.NETWORK_STATE", NetworkStatus::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.NETWORK_STATE") as NetworkStatus?
        }

        // A broadcast without the status extra is dropped without calling any handler; an extra of
        // another type throws at the cast.
        networkStatus?.let { status ->
            // Runs the handler with a 5 second limit.
            withTimeoutOrNull(5000) {
                ConnectionChangedContinuation(
                    status,
                    context,
                    this@ConnectionChangedReceiver
                )()
            }
        }
    }

    /**
     * Override this to receive [ConnectionEvent]s.
     * Make sure you guard against instances where your variables may be null!
     */
    open fun onEvent(status: NetworkStatus?, event: ConnectionEvent) {
    }

    /**
     * Override this to receive a callback when the network connection is established.
     * Make sure you guard against instances where your variables may be null!
     */
    open fun onNetworkAvailable(status: NetworkStatus?) {
    }

    open fun onNetworkLost(status: NetworkStatus?) {
    }

    /**
     * The registered flag stops a second registration; previousState is lateinit and set only here,
     * so reading it before the first register throws.
     */
    fun register(context: Context) {
        if (!registered) {
            val ran10Seconds = NetworkUtils.connectionVerified

            previousState = ConnectivityChecker.currentStatus()
            val intentFilter = IntentFilter("com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.CONNECTIVITY_ACTION")

            val broadcastManager = LocalBroadcastManager.getInstance(context)
            val networks = NetworkMonitor.activeNetworks

            // registered turns true only after registerReceiver returns, so a throw leaves the
            // flag false.
            broadcastManager.registerReceiver(this, intentFilter)

            registered = true
        }
    }

    /**
     * Does nothing when not registered, so repeated calls or a call before register have no
     * effect.
     */
    fun unregister(context: Context) {
        if (registered) {
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            broadcastManager.unregisterReceiver(this)
            registered = false
        }
    }
}
