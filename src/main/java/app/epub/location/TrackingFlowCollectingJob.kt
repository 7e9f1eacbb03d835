/*
 * Collects the monitor's restriction states with a non-zero-kind collector, so each state can
 * block content. It is skipped without a monitor.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class TrackingFlowCollectingJob(val activity: R2EpubActivity) {
    suspend fun run() {
        val geofenceMonitor = activity.geofenceMonitor ?: return
        geofenceMonitor.restrictionState.collect(LocationStateCollector(activity, 1))
    }
}
