/*
 * Turns each flow emission into an action on the reader activity. For kind 0 it refreshes content.
 * For any other kind it reads the value as a location state and blocks content on an error or an
 * out-of-fence update.
 */
package app.epub.location

import app.geofence2.LocationState
import app.geofence2.RestrictionErrorState
import app.geofence2.RestrictionUpdateState
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlinx.coroutines.flow.FlowCollector

// kind 0 collects the location flag, any other kind collects restriction states
class LocationStateCollector(val activity: R2EpubActivity, val kind: Int) : FlowCollector<Any?> {

    /**
     * Only an error state or an update whose inFence is false blocks content. Null and every other
     * state do nothing.
     */
    suspend fun handleState(state: LocationState?) {
        if (state is RestrictionErrorState) {
            activity.blockContent()
            AppLog.logVerboseWithTag("Geofence", "result.collect: Location error. Blocking content.")
        } else if (state is RestrictionUpdateState && !state.inFence) {
            activity.blockContent()
            AppLog.logVerboseWithTag("Geofence", "result.collect: Location validation failed")
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            // The emitted value is ignored on this path.
            0 -> activity.refreshContent()
            else -> handleState(value as LocationState)
        }
    }
}
