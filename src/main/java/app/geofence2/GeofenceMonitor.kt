package app.geofence2

import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentManager

import com.calvano.digital.library.mobile.android.geofencing.LocationProvidersChangedReceiver
import com.calvano.digital.library.mobile.android.geofencing.RestrictedError

import app.context.AppContext
import app.log.AppLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class GeofenceMonitor {
    /**
     * Starts at construction, so the grace period also covers the time before the first
     * on-location report.
     */
    var lastLocationTime = System.currentTimeMillis()

    val geoDialog = LocationPermissionDialog()
    val locationReceiver = LocationProvidersChangedReceiver(this)
    @JvmField
    val listeners = ArrayList<Any>()
    /**
     * The flow starts as allowed (inFence true) until the first update arrives.
     */
    val restrictionFlow = MutableStateFlow<LocationState>(RestrictionUpdateState(true))

    val restrictionState: StateFlow<LocationState> = restrictionFlow

    // posted on the main handler as the restriction watchdog
    val watchdog = Runnable { AppLog.logDebugWithTag("Geofence", "Restriction handler not responding. Send error."); onRestrictionError(RestrictedError.HANDLER_DIED) }
    val handler = Handler(Looper.getMainLooper())

    abstract fun onRestrictionError(error: RestrictedError)
    abstract suspend fun awaitRestriction()

    suspend fun showBlockingDialog(fragmentManager: FragmentManager) {
        val dialog = geoDialog
        // The shown flag keeps repeated calls from adding the dialog a second time while awaiting.
        if (!dialog.shown) {
            dialog.shown = true
            dialog.show(fragmentManager, "GeoBlockingDialog")
        }
        awaitRestriction()
    }

    fun checkLocation(isOnLocation: Boolean): Boolean {
        val now = System.currentTimeMillis()
        val isWithinGracePeriod: Boolean

        if (isOnLocation) {
            AppLog.reportWarningWithTag("Geofence", "Is on Location. Reset timer.")
            lastLocationTime = now
            isWithinGracePeriod = true
        } else {
            val diff = now - lastLocationTime
            // 300000 ms is five minutes. An off-location check still counts as allowed if the last
            // on-location report was less than five minutes ago; for example, 240 s passes and 300
            // s fails.
            isWithinGracePeriod = diff < 300000L // Gencerli limit
            AppLog.reportWarningWithTag("Geofence", "Location validation failed, in limit: "
                    + isWithinGracePeriod + " "
                    + (diff / 1000)
                    + " sek")
        }

        return isWithinGracePeriod
    }

    fun updateRestriction(allow: Boolean) {
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared")
        // Passing null removes every callback and message on this handler, not only the watchdog;
        // each update restarts the countdown.
        handler.removeCallbacksAndMessages(null)
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog started")
        // 180000 ms is three minutes; the watchdog runs only if no further update arrives within
        // that time.
        handler.postDelayed(watchdog, 180000)
        // The new state is emitted after the watchdog is rescheduled.
        restrictionFlow.value = RestrictionUpdateState(allow)
    }

    open suspend fun startMonitoring(fragmentManager: FragmentManager) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.location.PROVIDERS_CHANGED")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

        val context = AppContext.requireContext()
        // The receiver is registered on each call, and the watchdog starts before any restriction
        // update arrives.
        context.registerReceiver(locationReceiver, intentFilter)
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog started")
        handler.postDelayed(watchdog, 180000)
    }
}
