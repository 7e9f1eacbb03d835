/*
 * Starts geofence monitoring with the activity's fragment manager and logs that it did; when the
 * activity has no monitor, a message is reported instead.
 */
package app.pdf.coroutines

import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ReaderTrackingStartAction(private val activity: PDFReaderActivity) {
    suspend fun run() {
        val handler = activity.geofenceMonitor
        if (handler != null) {
            AppLog.logInfoWithTag("Geofence", "Start tracking from activity")
            val supportFragmentManager = activity.supportFragmentManager
            handler.startMonitoring(supportFragmentManager)
        }
        if (handler == null) {
            AppLog.reportMessageWithTag("Geofence", "Activity start: Handler was null")
        }
    }
}
