/*
 * When the device is online, broadcasts a borrow-confirmed intent carrying the availability id.
 * When it is offline, shows an error dialog instead.
 */
package app.loans

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.NetworkUtils
import app.geofence.AppContextUtils
import app.startup2.ConnectivityChecker

class MyMagazinesBorrowAction(private val view: View, private val holder: AvailabilityClickListener) {
    fun perform() {
        view.isEnabled = false
        val isConnected: Boolean = NetworkUtils.connectionVerified
        if (ConnectivityChecker.isOnline()) {
            // If the device is online but availability is null, nothing is broadcast and no error
            // is shown.
            holder.availability?.let { availability ->
                val context: Context = view.context
                val intent: Intent = Intent("mymagazines.BORROW_CONFIRMED_EVENT")
                    .putExtra("mymagazines.PRODUCT_ID", availability.id)
                AppContextUtils.broadcastIntent(context, intent)
            }
        } else {
            AppContextUtils.showErrorDialog(view.context)
        }
        // Neither branch returns early, so the view is enabled again on every path.
        view.isEnabled = true
    }
}
