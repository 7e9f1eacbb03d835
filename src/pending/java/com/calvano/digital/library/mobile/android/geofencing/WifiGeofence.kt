package com.calvano.digital.library.mobile.android.geofencing

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentManager

import app.context.AppContext
import app.geofence2.GeofenceMonitor
import app.geofence2.RestrictionErrorState
import app.geofence2.StartWifiTrackingCoroutine
import app.log.AppLog

import kotlinx.coroutines.j1_2

internal class WifiGeofence : GeofenceMonitor() {

    lateinit var job : j1_2
    val intervalMillis: Long = 30_000

    /**
     * Only WIFI_SERVICE_DISABLED is posted as a restriction state; other errors are ignored.
     */
    override fun onRestrictionError(error: RestrictedError) {
        when (error) {
            RestrictedError.WIFI_SERVICE_DISABLED -> {
                AppLog.reportWarningWithTag("Geofence", "WIFI service disabled")
                val restrictionErrorState = RestrictionErrorState(error)
                restrictionStates.post(restrictionErrorState)
            }

            else -> {}
        }
    }

    override suspend fun startMonitoring(clock: FragmentManager) {
        org.chromium.support_lib_boundary.util.b_2.t(StartWifiTrackingCoroutine(this, clock, null))
    }

    @SuppressLint("MissingPermission")
    override suspend fun awaitRestriction() {
        AppLog.logInfoWithTag("GeoFence_IP", "Stop tracking WIFI")


        // Stopping when the receiver was never registered only logs a warning.
        try {
            AppContext.requireContext().unregisterReceiver(locationReceiver)
        } catch (iae: IllegalArgumentException) {
            AppLog.reportWarningWithTag("Geofence", "Receiver is not registered.")
        }
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared")
        handler.removeCallbacksAndMessages(null)

        // job is set only once tracking has started; the check avoids
        // UninitializedPropertyAccessException when stopping first.
        if (::job.isInitialized) { job.cancel(null) }
    }
}
