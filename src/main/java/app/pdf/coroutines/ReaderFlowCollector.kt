/*
 * Collects the activity's geofence restriction state into a LocationGateCollector, or returns at
 * once when the activity has no geofence monitor.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ReaderFlowCollector(
    private val activity: PDFReaderActivity,
) {
    suspend fun run() {
        val handler = activity.geofenceMonitor ?: return
        handler.restrictionState.collect(LocationGateCollector(activity))
    }
}
