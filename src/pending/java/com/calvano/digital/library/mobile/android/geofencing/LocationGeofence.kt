package com.calvano.digital.library.mobile.android.geofencing

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.WorkSource
import android.support.wearable.view.j_2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import analytics.AnalyticsEvent
import app.analytics.BooleanValue
import app.analytics.EventParam
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.context.AppContext
import app.login.DefaultResults
import app.geofence2.GeofenceMonitor
import app.geofence2.LocationPermissionHelper
import geofence.LocationUpdateCallbacks
import app.geofence2.RestrictionErrorState
import app.log.AppLog

import com.amazon.A3L.location.A3LLocationRequest
import com.calvano.digital.library.mobile.android.BaseApplication
import com.google.android.gms.common.api.e_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.measurement.internal.i_2
import com.google.android.gms.tasks.k_2
import com.google.android.gms.tasks.t_2

internal class LocationGeofence(val context: Context) : GeofenceMonitor() {
    /**
     * Computed once during construction, so a later change in Google Play services availability
     * does not switch the provider used by start, stop and manual checks.
     */
    private val locationProvider = getLocationProvider()
    private val fusedLocationClient: com.google.android.gms.internal.location.b_2
    private var lastRequest: i_2? = null
    private val intervalMillis: Long = 60_000
    private val locationListener = com.amazon.A3L.location.internal.googleLocation.a_2(this, 1)
    private val locationCallback = androidx.core.view.inputmethod.a_2(this, 17)
    /**
     * Location updates from both backends are delivered on the main thread's looper.
     */
    private val looper = context.mainLooper

    init {
        fusedLocationClient = com.google.android.gms.internal.location.b_2(
            context,
            com.google.android.gms.internal.location.b_2.j,
            com.google.android.gms.common.api.b_2.o,
            e_2.c
        )
    }

    /**
     * Only LOCATION_SERVICE_DISABLED is posted as a restriction state; every other error is
     * ignored here.
     */
    override fun onRestrictionError(error: RestrictedError) {
        when (error) {
            RestrictedError.LOCATION_SERVICE_DISABLED -> {
                AppLog.reportWarningWithTag("Geofence", "Location service disabled")
                val restrictionErrorState = RestrictionErrorState(error)
                restrictionStates.post(restrictionErrorState)
            }

            else -> {}
        }
    }

    override suspend fun startMonitoring(clock: FragmentManager) {
        super.startMonitoring(clock)

        // Check for location permissions
        val hasPermission = ContextCompat.checkSelfPermission(AppContext.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AppContext.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Either coarse or fine permission is enough; with neither, the restriction is updated
        // with false and no updates are requested.
        if (!hasPermission) {
            updateRestriction(false)
            return
        }
        AppLog.logInfoWithTag("Geofence", "Starting to track location")
        val locationResponseTask: com.google.android.gms.tasks.i_2 = if (DefaultResults.shouldUseA3L()) {
            if (intervalMillis < 0L) {
                throw IllegalArgumentException("intervalMillis must be greater than or equal to 0")
            }
            com.google.android.gms.common.wrappers.a_2.G(102)
            com.google.android.gms.common.wrappers.a_2.G(100)
            val builder = A3LLocationRequest()
            builder.a = 100
            builder.b = intervalMillis
            builder.c = intervalMillis
            // 0L.coerceAtLeast(60_000) gives 60_000, matching Math.max(0L, intervalMillis) in the
            // Google request.
            builder.e = 0L.coerceAtLeast(intervalMillis)
            builder.g = Long.MAX_VALUE
            builder.d = Integer.MAX_VALUE
            builder.f = true
            builder.h = intervalMillis

            // Throws if no provider was chosen during construction.
            val provider = locationProvider!!
            val googleLocationManager = provider.c as j_2?
            val locationTask: com.google.android.gms.tasks.i_2 = if (googleLocationManager != null) {
                googleLocationManager.n(builder, locationCallback, looper)
            } else {
                (provider.b as j_2).n(builder, locationCallback, looper)
            }
            locationTask
        }
        else {
            com.google.android.gms.common.wrappers.a_2.v(intervalMillis >= 0L, "intervalMillis must be greater than or equal to 0")
            org.slf4j.helpers.h_2.A1(100)
            // Built from the same 60 000 ms intervalMillis as the A3L request, so both backends
            // use one interval.
            val request = LocationRequest(
                100,
                intervalMillis,
                intervalMillis,
                Math.max(0L, intervalMillis),
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Integer.MAX_VALUE,
                0.0f,
                true,
                intervalMillis,
                0,
                0,
                false,
                WorkSource(null as WorkSource?),
                null
            )
            fusedLocationClient.f(request, locationListener, looper)
        }
        // Both branches must yield a t_2 for the completion listeners to attach.
        val task = locationResponseTask as t_2
        task.c(k_2.a, androidx.activity.result.a_2(2, LocationUpdateCallbacks.started))
        task.b(k_2.a, androidx.constraintlayout.core.state.b_2(26))
    }

    @SuppressLint("MissingPermission")
    override suspend fun awaitRestriction() {
        AppLog.logInfoWithTag("Geofence", "Stop tracking location")
        fun removeUpdates(client: com.google.android.gms.common.api.f_2): com.google.android.gms.tasks.i_2 {
            // Removes the listener registration from the fused location client
            val key = java.util.Objects.requireNonNull(locationListener, "Listener must not be null")
            val type: String = com.google.android.gms.location.b_2::class.java.getSimpleName()
            com.google.android.gms.common.wrappers.a_2.C(type, "Listener type must not be empty")
            return client.c(com.google.android.gms.common.api.internal.j_2(key, type), 2418)
                .i(com.google.android.gms.internal.location.e_2.a, io.sentry.hints.i_2.c)
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so stopping twice only logs a warning.
        try {
            AppContext.requireContext().unregisterReceiver(locationReceiver)
        } catch (iae: IllegalArgumentException) {
            AppLog.reportWarningWithTag("Geofence", "Receiver is not registered.")
        }
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared")
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null)


        // Must pick the same manager as in startMonitoring (c when non-null, else b) and pass the
        // same locationCallback instance, or the registration stays active.
        val locationResponseTask: com.google.android.gms.tasks.i_2 = if (DefaultResults.shouldUseA3L()) {
            val provider = locationProvider!!
            val googleLocationManager = provider.c as j_2?
            val locationTask: com.google.android.gms.tasks.i_2 = if (googleLocationManager != null) {
                googleLocationManager.m(locationCallback)
            } else {
                (provider.b as j_2).m(locationCallback)
            }
            locationTask
        } else {
            // Removes the locationListener registered through fusedLocationClient in
            // startMonitoring.
            removeUpdates(fusedLocationClient)
        }
        val task = locationResponseTask as t_2
        task.c(k_2.a, androidx.activity.result.a_2(3, LocationUpdateCallbacks.stopped))
        task.b(k_2.a, androidx.constraintlayout.core.state.b_2(27))
    }

    suspend fun checkLocationManually(): Boolean {
        val permissionChecker = permissionHelper.ensureLocationPermission(context)
        // Without permission the check stops only while fences are registered; with none
        // registered it still tries to read a location.
        if (!permissionChecker && listeners.isNotEmpty()) {
            return false
        }

        lastRequest = i_2(5)
        var location: Location? = null

        try {
            if (DefaultResults.shouldUseA3L()) {
                val locationTask = locationProvider!!.i(lastRequest?.b as i_2?)
                location = com.google.android.gms.cast.framework.media.c_2.y(locationTask as t_2) as Location?
            }
            else {
                val locationTask = fusedLocationClient.e(lastRequest?.b as i_2?)
                location = com.google.android.gms.cast.framework.media.c_2.y(locationTask) as Location?
            }
        } catch (e: Exception) {
            // True only when the message mentions that the API is not available; a null message
            // gives false.
            val APIContainerEnabled = ((e.message?.contains("API is not available")) ?: false)
            AppLog.reportMessageWithTag("Geofence", "Manual location check aborted with exception: ${e.message}")

            BaseApplication.trackingHelper.trackEvent(AnalyticsEvent.IGENERAL_RESTRICTED_CONTENT.eventName, TranslatorList(listOf(
                BooleanValue(EventParam.LOCATION_API.event, APIContainerEnabled),
                StringValue(EventParam.ERROR_MESSAGE.event, e.message ?: "No message")
            )))
        }
        if (location != null) {
            // GeoLocation takes longitude first, then latitude.
            val point = LibraryLocation.GeoLocation(location.longitude, location.latitude)
            var result = false
            // Ends as the distance to the last containing fence in listener order, or -1.0 when no
            // fence contains the point.
            var minDistance = -1.0
            for (item in listeners) {
                // Every listener must be a GeoLocation, or the cast throws ClassCastException.
                val distance = (item as LibraryLocation.GeoLocation).haversine(point)
                // The boundary is inclusive: a distance equal to the radius counts as inside.
                val check = distance <= item.radius
                if (check) {
                    minDistance = distance
                    result = true
                }
            }
            AppLog.logInfoWithTag("Geofence", "Manual check result: $result distance $minDistance")

            return result
        }

        AppLog.reportWarningWithTag("Geofence", "Manual location check failed. Location was null.")

        return false
    }

    // INTERNALS

    private fun getLocationProvider(): p4_2? {
        var localProvider: p4_2? = null
        selectLocationService()
        // Compares against the shared field just written by selectLocationService, so the strings
        // must match exactly.
        if ("googleLocationService" == com.google.android.gms.common.wrappers.a_2.c) {
            val googleLocationManager = j_2(context, 2)
            localProvider = p4_2(googleLocationManager, 2)
        }
        else {
            // Availability is read again before the fallback; the provider is created only if this
            // second read gives "androidLocationService", otherwise it stays null.
            selectLocationService()
            if ("androidLocationService" == com.google.android.gms.common.wrappers.a_2.c) {
                val deviceLocationServicesManager = j_2(context, 1)
                localProvider = p4_2(deviceLocationServicesManager, 2, 0)
            }
        }

        return localProvider
    }

    // Records which location service is usable, depending on Google Play services availability
    private fun selectLocationService() {
        val googleAvailable = try {
            com.google.android.gms.common.d_2.b.b(context, com.google.android.gms.common.d_2.a_3) == 0
        } catch (e: Exception) {
            // Any failure of the availability check is treated as Google Play services being
            // unavailable.
            false
        }
        com.google.android.gms.common.wrappers.a_2.c =
            if (googleAvailable) "googleLocationService" else "androidLocationService"
    }

    fun checkLocationFence(location: Location) {
        val point = LibraryLocation.GeoLocation(location.longitude, location.latitude)
        var result = false
        for (item in listeners) {
            val distance = (item as LibraryLocation.GeoLocation).haversine(point)
            val check = distance <= item.radius
            AppLog.logVerboseWithTag("Geofence", "(Location): position [${item.longitude}, ${item.latitude}] distance $distance check $check")
            if (check) {
                result = true
            }
        }
        // result is true when the point lies within at least one fence's radius.
        val checkLimit = checkLocation(result)
        AppLog.logVerboseWithTag("Geofence", "(Location): Check inLimit $checkLimit")
        updateRestriction(checkLimit)
    }

    companion object {
        /**
         * Shared by all LocationGeofence instances.
         */
        private val permissionHelper = LocationPermissionHelper()
    }
}
