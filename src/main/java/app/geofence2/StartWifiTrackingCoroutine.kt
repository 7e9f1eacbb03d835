package app.geofence2

import androidx.fragment.app.FragmentManager
import app.log.AppLog
import app.context.AppContext
import app.startup2.ConnectivityChecker
import app.catalog.ResultDispatcher
import com.calvano.digital.library.mobile.android.geofencing.WifiGeofence
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starts the base monitoring (receiver and watchdog), then polls the library's IP restriction
 * check while online. The polling job lives in the caller's scope.
 */
internal suspend fun startWifiTracking(c: WifiGeofence, fragmentManager: FragmentManager?) = coroutineScope {
    AppLog.logInfoWithTag("GeoFence_IP", "Starting to track WIFI…")
    c.superStart(fragmentManager)
    // Replace any previous polling job with a new one
    c.job?.cancel(null)
    c.job = launch {
      // Connectivity is checked before each enqueue; the first failed check ends polling and
      // disables c. With intervalMillis 60000, one request a minute.
      while (ConnectivityChecker.isOnline()) {
            AppContext.getRepository().enqueue(IpRestrictionCheck(ResultDispatcher(c, 1)))
            delay(c.intervalMillis)
      }
      AppLog.logInfoWithTag("GeoFence_IP", "WIFI check failed. No connectivity.")
      c.enabled = false
    }
}
