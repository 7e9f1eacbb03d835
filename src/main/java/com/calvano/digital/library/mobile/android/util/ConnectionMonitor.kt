package com.calvano.digital.library.mobile.android.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.context.AppContext

/**
 * Reads the device's current connection from the system [ConnectivityManager]. The [mode] a screen
 * creates it with is kept for that screen; the state itself is read fresh on every call.
 */
class ConnectionMonitor(val mode: Int) {

    /**
     * The kind of connection a network info stands for. Sent as a serializable extra, so the
     * constant names are part of the broadcast.
     */
    enum class ConnectionState {
        WIFI,
        MOBILE,
        OTHER,
        NONE
    }

    companion object {

        @JvmStatic
        fun stateOf(info: NetworkInfo?): ConnectionState = when {
            info == null || !info.isConnected -> ConnectionState.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> ConnectionState.WIFI
            info.type == ConnectivityManager.TYPE_MOBILE -> ConnectionState.MOBILE
            else -> ConnectionState.OTHER
        }

        @JvmStatic
        fun currentState(): ConnectionState {
            val manager = AppContext.requireContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return stateOf(manager.activeNetworkInfo)
        }

        @JvmStatic
        fun isConnected(): Boolean = currentState() != ConnectionState.NONE

        @JvmStatic
        fun isWifi(): Boolean = currentState() == ConnectionState.WIFI

        @JvmStatic
        fun isMobile(): Boolean = currentState() == ConnectionState.MOBILE
    }
}
