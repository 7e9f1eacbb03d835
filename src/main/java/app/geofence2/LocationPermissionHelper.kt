package app.geofence2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.context.AppContext
import com.caldetia.peko.Peko
import com.caldetia.peko.PermissionsFailure
import com.caldetia.peko.PermissionsGranted

class LocationPermissionHelper{


  /**
   * Returns true only if fine and coarse are both already granted, or the request is granted. The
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

      // A denial or a cancelled request logs a warning and leaves granted false.
      when (permissionState) {
        is PermissionsGranted -> {
          AppLog.logVerboseWithTag("Geofence", "Permission granted")
          granted = true
        }
        is PermissionsFailure -> {
          AppLog.reportWarningWithTag("Geofence", "Permission failed: $permissionState")
        }
      }
    }

    return granted
  }
}
