/*
 * Turns system broadcasts about location providers and connectivity into restriction errors for a
 * GeofenceMonitor. A provider change checks the GPS and network providers, and a connectivity
 * change asks ConnectivityChecker.isWifi. Each failed check calls onRestrictionError with the
 * matching RestrictedError, and any other action is ignored.
 */
package com.calvano.digital.library.mobile.android.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import app.startup2.ConnectivityChecker
import app.geofence2.GeofenceMonitor
import app.log.AppLog
import app.analytics.NetworkUtils

/**
 * Listens for changes in GPS, Wifi and Connection state.
 */
class LocationProvidersChangedReceiver(val listener: GeofenceMonitor) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val listener = this.listener
        when (intent?.action) {
            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                val locationManager: LocationManager? = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val isGpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
                val isNetworkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false

                AppLog.reportWarningWithTag("GeoFenceBroadcast", "LocationService changed. Gps: $isGpsEnabled Network: $isNetworkEnabled")
                // Either provider being off is enough to report LOCATION_SERVICE_DISABLED. Nothing
                // is sent when both come back on.
                if (!isGpsEnabled || !isNetworkEnabled) {
                    listener.onRestrictionError(RestrictedError.LOCATION_SERVICE_DISABLED)
                }
            }

            ConnectivityManager.CONNECTIVITY_ACTION -> {
                val connected = NetworkUtils.connectionVerified
                val wifiConnected = ConnectivityChecker.isWifi()
                AppLog.logVerboseWithTag("GeoFenceBroadcast", "Connectivity changed. Wifi: $wifiConnected")
                // This is reported again on every connectivity broadcast while isWifi is false.
                // Regaining Wi-Fi sends nothing.
                if (!wifiConnected) {
                    listener.onRestrictionError(RestrictedError.WIFI_SERVICE_DISABLED)
                }
            }
        }
    }
}
