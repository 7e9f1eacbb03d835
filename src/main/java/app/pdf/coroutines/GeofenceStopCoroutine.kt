/*
 * Stops geofence tracking for the activity by awaiting its monitor's awaitRestriction, logging in
 * both branches.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.log.AppLog

class GeofenceStopCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        val monitor = activity.geofenceMonitor
        // A null monitor is reported as a message instead of logged verbosely, and nothing is
        // awaited.
        if (monitor == null) {
            AppLog.reportMessageWithTag("Geofence", "Activity stop: Handler was null")
        } else {
            AppLog.logVerboseWithTag("Geofence", "Stop tracking from activity")
            monitor.awaitRestriction()
        }
    }
}
