/*
 * Only when location is enabled in the activity's settings, it collects the location states with a
 * kind-0 collector, which refreshes content on each emission.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class LocationFlowCollectingJob(val activity: R2EpubActivity) {
    suspend fun run() {
        if (!activity.locationSettings().isLocationEnabled) return
        activity.locationStates.collect(LocationStateCollector(activity, 0))
    }
}
