/*
 * Starts geofence monitoring from the reader activity, handing the monitor the activity's fragment
 * manager.
 */
package app.epub.location

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class StartGeofenceTrackingJob(val activity: R2EpubActivity) {
    suspend fun run() {
        // Without a monitor the job ends silently, before anything is logged.
        val geofenceMonitor = activity.geofenceMonitor ?: return
        AppLog.logVerboseWithTag("Geofence", "Start tracking from activity")
        val supportFragmentManager = activity.supportFragmentManager
        geofenceMonitor.startMonitoring(supportFragmentManager)
    }
}
