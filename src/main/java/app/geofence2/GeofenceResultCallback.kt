/*
 * Logs a GeoFence warning when a geofence operation completes: kind 0 reports a registration and
 * any other kind reports a removal. REGISTER and REMOVE are shared instances.
 */
package app.geofence2

import app.log.AppLog
import kotlin.jvm.internal.Lambda

class GeofenceResultCallback(
  private val kind: Int
): Lambda<Unit>(1), (Void?) -> Unit {

  companion object {
    @JvmField
    val REGISTER = GeofenceResultCallback(0)

    @JvmField
    val REMOVE = GeofenceResultCallback(1)
  }


  override fun invoke(p1: Void?) {
    when (kind) {
      0 -> AppLog.reportWarningWithTag("GeoFence", "Registered Geofence")
      else -> AppLog.reportWarningWithTag("GeoFence", "Geofence removed")
    }
  }
}
