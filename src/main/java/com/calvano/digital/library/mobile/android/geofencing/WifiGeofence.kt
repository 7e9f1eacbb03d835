/*
 * Monitors a Wi-Fi based restriction by handing this instance to startWifiTracking. superStart
 * gives that function access to the base start, and awaitRestriction undoes the tracking by
 * unregistering the receiver, clearing pending handler work and cancelling job.
 */
package com.calvano.digital.library.mobile.android.geofencing

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentManager

import app.context.AppContext
import app.geofence2.GeofenceMonitor
import app.geofence2.RestrictionErrorState
import app.geofence2.startWifiTracking
import app.log.AppLog

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

internal class WifiGeofence : GeofenceMonitor() {

    /**
     * Cancelled in awaitRestriction; while it is still null, stopping cancels nothing.
     */
    var job: Job? = null
    val intervalMillis: Long = 30_000
    // Cleared once a connectivity check fails and the polling ends.
    var enabled = true

    /**
     * Only a disabled Wi-Fi service is published to restrictionFlow; other errors are ignored
     * here.
     */
    override fun onRestrictionError(error: RestrictedError) {
        when (error) {
            RestrictedError.WIFI_SERVICE_DISABLED -> {
                AppLog.reportWarningWithTag("Geofence", "WIFI service disabled")
                val restrictionErrorState = RestrictionErrorState(error)
                restrictionFlow.value = restrictionErrorState
            }

            else -> {}
        }
    }

    override suspend fun startMonitoring(clock: FragmentManager) {
        // Suspends while the Wi-Fi polling job runs; stopping cancels it.
        startWifiTracking(this, clock)
    }

    // Runs the base start (receiver and watchdog) for startWifiTracking.
    suspend fun superStart(fragmentManager: FragmentManager?) =
        super.startMonitoring(fragmentManager!!)

    @SuppressLint("MissingPermission")
    override suspend fun awaitRestriction() {
        AppLog.logInfoWithTag("GeoFence_IP", "Stop tracking WIFI")


        // A receiver that was never registered only logs a warning, so the handler is still
        // cleared and the job still cancelled.
        try {
            AppContext.requireContext().unregisterReceiver(locationReceiver)
        } catch (iae: IllegalArgumentException) {
            AppLog.reportWarningWithTag("Geofence", "Receiver is not registered.")
        }
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared")
        handler.removeCallbacksAndMessages(null)

        // job is set only once tracking has started.
        job?.cancel(null)
    }
}
