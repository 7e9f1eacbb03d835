/*
 * Gates content on location updates: geofence enforcement runs when a location error arrives or an
 * update reports being outside the fence, and each case is logged.
 */
package app.pdf.coroutines

import app.geofence2.LocationState
import app.geofence2.RestrictionErrorState
import app.geofence2.RestrictionUpdateState
import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlinx.coroutines.flow.FlowCollector

class LocationGateCollector(
	private val activity: PDFReaderActivity,
) : FlowCollector<LocationState> {

	override suspend fun emit(value: LocationState) {
		when (value) {
			is RestrictionErrorState -> {
				activity.enforceGeofence()
				AppLog.logVerboseWithTag("Geofence", "result.collect: Location error. Blocking content.")
			}
			is RestrictionUpdateState -> {
				// An update inside the fence does nothing, so this collector only blocks and never
				// unblocks.
				if (!value.inFence) {
					activity.enforceGeofence()
					AppLog.logVerboseWithTag("Geofence", "result.collect: Location validation failed")
				}
			}
			else -> {} // other states leave the gate as it is
		}
    }
}
