package app.geofence2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.context.AppContext
import com.caldetia.peko.Peko
import com.caldetia.peko.l_2
import com.caldetia.peko.n_2
import com.caldetia.peko.o_2

class LocationPermissionHelper{


  /**
   * Returns true only if fine and coarse are both already granted, or the request yields o_2. The
   * checks use AppContext; the context argument is used only for the request.
   */
  suspend fun ensureLocationPermission(context: Context): Boolean {

    var granted = false

    // Check for fine permission
    val hasFineperm = ContextCompat.checkSelfPermission(
      AppContext.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // Check for coarse permission
    val hasCoarseperm = ContextCompat.checkSelfPermission(AppContext.requireContext(),
      Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    // Return true only if both permissions are granted
    if (hasFineperm && hasCoarseperm) {
      granted = true
    } else {
      // Permission is not granted, request it
      // Request for both fine and coarse
      // Define permissions to request
      val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      )

      // Asks for both permissions even when one is already granted.
      val permissionState = Peko.requestPermissionsAsync(context, *permissions)

      // n_2 and l_2 log a warning and leave granted false.
      when (permissionState) {
        is o_2 -> {
          AppLog.logVerboseWithTag("Geofence", "Permission granted")
          granted = true
        }
        is n_2, is l_2 -> {
          AppLog.reportWarningWithTag("Geofence", "Permission failed: $permissionState")
        }
      }
    }

    return granted
  }
}
