package app.geofence

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.geofence2.LocationPermissionHelper
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Starts a reader or cover screen for a title. A title restricted to the library's location
 * ("restriction" extra LOCATION) first needs the location permission; when it is refused, the
 * user is told why and asked once more before it is requested again.
 */
class GeofenceRestrictionCheck(
    private val context: Context,
    private val intent: Intent,
    private val options: Bundle?,
    val format: ProductShort_OLD.SelleVex?,
    val productId: String?
) {
    /**
     * @return true when the screen was started
     */
    suspend fun go(): Boolean {
        val activity = context.getActivity() ?: return false
        val needsGeoCheck = intent.getStringExtra("restriction") == "LOCATION"
        val permissions = LocationPermissionHelper()
        val allowed = !needsGeoCheck || permissions.ensureLocationPermission(context) ||
            (context.confirmDialog() && permissions.ensureLocationPermission(context))
        if (allowed) {
            activity.startActivityForResult(intent, requestLoan, options)
        }
        return allowed
    }

    suspend operator fun invoke(): Boolean = go()
}
