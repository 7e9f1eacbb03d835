/*
 * Tracks the device position against circular geofences and reports whether it lies inside any of
 * them. During construction it checks Google Play services and chooses either the Google fused
 * client or the A3L client, and every later call goes to that same backend. startMonitoring
 * registers one-minute updates after a permission check, each fix reaches checkLocationFence, and
 * awaitRestriction removes them with the same listener instance. checkLocationManually fetches one
 * current fix off the main thread and returns the inside result without updating restriction
 * state.
 */
package com.calvano.digital.library.mobile.android.geofencing

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.fragment.app.FragmentManager

import app.analytics.AnalyticsEvent
import app.analytics.BooleanValue
import app.analytics.EventParam
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.context.AppContext
import app.geofence2.GeofenceMonitor
import app.geofence2.LocationPermissionHelper
import app.geofence2.RestrictionErrorState
import app.log.AppLog

import com.amazon.A3L.location.A3LFusedLocationProviderClient
import com.amazon.A3L.location.A3LLocationRequest
import com.calvano.digital.library.mobile.android.BaseApplication
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocationGeofence(val context: Context) : GeofenceMonitor(), GeofenceLocationReceiver {
    /**
     * Which location service the device offers, recorded during construction.
     */
    private var locationService: String? = null
    /**
     * Must stay after locationService: property initializers run in declaration order, so
     * selectLocationService writes locationService after its null initializer, and swapping the
     * two lines would reset it to null and force the A3L path.
     */
    private val locationProvider = getLocationProvider()
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Replaced on every manual check; its token is passed only to the Google getCurrentLocation
     * call, while the A3L path takes no token.
     */
    internal var lastRequest: CancellationTokenSource? = null
    /**
     * 60,000 ms, one minute, used on the Google path for the update interval, fastest interval,
     * maximum delay and maximum fix age.
     */
    private val intervalMillis: Long = 60_000
    /**
     * Google path listener; this same instance must reach removeLocationUpdates in
     * awaitRestriction. Both listeners end in checkLocationFence.
     */
    private val locationListener = LocationListener { checkLocationFence(it) }
    /**
     * A3L path counterpart of locationListener, routed through handleLocation.
     */
    private val locationCallback = LocationListenerCompat { handleLocation(it) }
    /**
     * Updates from either backend are delivered on the main thread's looper.
     */
    private val looper = context.mainLooper

    /**
     * Only a disabled location service is published to restrictionFlow; every other error is
     * ignored here.
     */
    override fun onRestrictionError(error: RestrictedError) {
        when (error) {
            RestrictedError.LOCATION_SERVICE_DISABLED -> {
                AppLog.reportWarningWithTag("Geofence", "Location service disabled")
                val restrictionErrorState = RestrictionErrorState(error)
                restrictionFlow.value = restrictionErrorState
            }

            else -> {}
        }
    }

    /**
     * The base start runs first, before the permission check, so it happens even when no updates
     * are registered.
     */
    override suspend fun startMonitoring(clock: FragmentManager) {
        super.startMonitoring(clock)

        // Check for location permissions
        val hasPermission = ContextCompat.checkSelfPermission(AppContext.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AppContext.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Either coarse or fine permission is enough; with neither, false goes to
        // updateRestriction and no backend is asked for updates.
        if (!hasPermission) {
            updateRestriction(false)
            return
        }
        AppLog.logInfoWithTag("Geofence", "Starting to track location")
        val locationResponseTask: Task<Void> = if (useA3L()) {
            if (intervalMillis < 0L) {
                throw IllegalArgumentException("intervalMillis must be greater than or equal to 0")
            }
            val builder = A3LLocationRequest()
            builder.a = Priority.PRIORITY_HIGH_ACCURACY
            builder.b = intervalMillis
            builder.c = intervalMillis
            builder.e = 0L.coerceAtLeast(intervalMillis)
            builder.g = Long.MAX_VALUE
            builder.d = Integer.MAX_VALUE
            builder.f = true
            builder.h = intervalMillis

            // locationProvider is never null here, since getLocationProvider always builds a
            // client.
            locationProvider!!.requestLocationUpdates(builder, locationCallback, looper)
        }
        else {
            require(intervalMillis >= 0L) { "intervalMillis must be greater than or equal to 0" }
            // Asks for high-accuracy fixes every minute and no faster, waits for an accurate fix
            // and accepts cached fixes at most a minute old; Math.max keeps the delay at zero or
            // more.
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMillis)
                .setMinUpdateIntervalMillis(intervalMillis)
                .setMaxUpdateDelayMillis(Math.max(0L, intervalMillis))
                .setWaitForAccurateLocation(true)
                .setMaxUpdateAgeMillis(intervalMillis)
                .build()
            fusedLocationClient.requestLocationUpdates(request, locationListener, looper)
        }
        // The listeners only log; a failed start leaves the restriction state unchanged.
        locationResponseTask
            .addOnSuccessListener { AppLog.logInfoWithTag("Geofence", "Location updates started") }
            .addOnFailureListener { AppLog.reportWarningWithTag("Geofence", "Location updates could not start: ${it.message}") }
    }

    /**
     * Stops tracking in reverse order of the start: unregisters the receiver, drops pending
     * handler work, then removes location updates.
     */
    @SuppressLint("MissingPermission")
    override suspend fun awaitRestriction() {
        AppLog.logInfoWithTag("Geofence", "Stop tracking location")
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets the stop continue, so a second call does not throw.
        try {
            AppContext.requireContext().unregisterReceiver(locationReceiver)
        } catch (iae: IllegalArgumentException) {
            AppLog.reportWarningWithTag("Geofence", "Receiver is not registered.")
        }
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared")
        // Passing null removes every pending callback and message on the handler, not one specific
        // task.
        handler.removeCallbacksAndMessages(null)


        // Must pick the same backend as in startMonitoring and pass the same listener instance,
        // or the registration stays active.
        val locationResponseTask: Task<Void> = if (useA3L()) {
            locationProvider!!.removeLocationUpdates(locationCallback)
        } else {
            fusedLocationClient.removeLocationUpdates(locationListener)
        }
        locationResponseTask
            .addOnSuccessListener { AppLog.logInfoWithTag("Geofence", "Location updates stopped") }
            .addOnFailureListener { AppLog.reportWarningWithTag("Geofence", "Location updates could not stop: ${it.message}") }
    }

    /**
     * Returns whether one current fix lies inside any registered fence; unlike checkLocationFence
     * it neither calls checkLocation nor updates the restriction.
     */
    suspend fun checkLocationManually(): Boolean {
        val permissionChecker = permissionHelper.ensureLocationPermission(context)
        // Returns early only when permission is missing and at least one fence exists; with no
        // fences it goes on to the fetch.
        if (!permissionChecker && listeners.isNotEmpty()) {
            return false
        }

        lastRequest = CancellationTokenSource()
        var location: Location? = null

        try {
            // Tasks.await blocks, so the wait runs off the main thread.
            location = withContext(Dispatchers.IO) {
                if (useA3L()) {
                    Tasks.await(locationProvider!!.getCurrentLocation())
                }
                else {
                    Tasks.await(fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, lastRequest!!.token))
                }
            }
        } catch (e: Exception) {
            // True when the exception message contains the text "API is not available"; a null
            // message gives false.
            val APIContainerEnabled = ((e.message?.contains("API is not available")) ?: false)
            // Any exception is logged and sent to analytics, and location stays null, so the
            // method ends in the false branch below.
            AppLog.reportMessageWithTag("Geofence", "Manual location check aborted with exception: ${e.message}")

            BaseApplication.getAnalytics().logEvent(AnalyticsEvent.IGENERAL_RESTRICTED_CONTENT.eventName(), TranslatorList(listOf(
                BooleanValue(EventParam.LOCATION_API.event, APIContainerEnabled),
                StringValue(EventParam.ERROR_MESSAGE.event, e.message ?: "No message")
            )))
        }
        if (location != null) {
            val point = LibraryLocation.GeoLocation(location.longitude, location.latitude)
            var result = false
            // Stays -1.0 when no fence matches; otherwise it holds the distance to the last
            // matching fence in listener order, and it is only logged.
            var minDistance = -1.0
            for (item in listeners) {
                // Every listener must be a GeoLocation or the cast throws ClassCastException;
                // distance and radius are compared directly, so they must use the same unit.
                val distance = (item as LibraryLocation.GeoLocation).haversine(point)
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

    private fun getLocationProvider(): A3LFusedLocationProviderClient? {
        // Runs from the property initializer, so the service is chosen once at construction and
        // never checked again.
        selectLocationService()
        AppLog.logInfoWithTag("Geofence", "Location service: $locationService")
        // A client is built whatever service was chosen; it is only used when useA3L returns true.
        return A3LFusedLocationProviderClient(context)
    }

    // Records which location service is usable, depending on Google Play services availability
    private fun selectLocationService() {
        // Any exception from the availability check counts as Google services being unavailable.
        val googleAvailable = try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            false
        }
        locationService = if (googleAvailable) "googleLocationService" else "androidLocationService"
    }

    // Without Google Play services the A3L client (the device's location manager) is used.
    private fun useA3L(): Boolean = locationService != "googleLocationService"

    /**
     * Entry point for the location receiver; it runs the same fence check as the Google listener.
     */
    override fun handleLocation(location: Location) = checkLocationFence(location)

    /**
     * Example: with fences of radius 500 at distances 320 and 900, the first check is true, so
     * result is true; result is true when any fence contains the point and false when there are no
     * fences.
     */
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
        // The raw result passes through the base class checkLocation before updateRestriction, and
        // the log shows the value that is sent.
        val checkLimit = checkLocation(result)
        AppLog.logVerboseWithTag("Geofence", "(Location): Check inLimit $checkLimit")
        updateRestriction(checkLimit)
    }

    companion object {
        /**
         * One helper is shared by all instances through the companion object.
         */
        private val permissionHelper = LocationPermissionHelper()
    }
}
