/*
 * When the device is online, broadcasts a reserve-confirmed intent carrying the availability id.
 * When it is offline, shows an error dialog.
 */
package app.loans

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.NetworkUtils
import app.geofence.AppContextUtils
import app.startup2.ConnectivityChecker

class ReserveConfirmHandler(private val view: View, private val holder: AvailabilityClickListener) {
    fun perform() {
        view.isEnabled = false
        val isConnected: Boolean = NetworkUtils.connectionVerified
        if (ConnectivityChecker.isOnline()) {
            // If the device is online but availability is null, no intent goes out and no error
            // appears.
            holder.availability?.let { availability ->
                val context: Context = view.context
                val intent: Intent = Intent("mymagazines.RESERVE_CONFIRMED_EVENT")
                    .putExtra("mymagazines.PRODUCT_ID", availability.id)
                AppContextUtils.broadcastIntent(context, intent)
            }
        } else {
            AppContextUtils.showErrorDialog(view.context)
        }
        // The view is enabled again on every path, since neither branch returns early.
        view.isEnabled = true
    }
}
