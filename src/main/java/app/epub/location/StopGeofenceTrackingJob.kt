/*
 * Logs, then suspends in the monitor's awaitRestriction. It returns at once, with no log, when the
 * activity has no geofence monitor.
 */
package app.epub.location

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class StopGeofenceTrackingJob(val activity: R2EpubActivity) {
    suspend fun run() {
        val geofenceMonitor = activity.geofenceMonitor ?: return
        AppLog.logVerboseWithTag("Geofence", "Stop tracking from activity")
        geofenceMonitor.awaitRestriction()
    }
}
