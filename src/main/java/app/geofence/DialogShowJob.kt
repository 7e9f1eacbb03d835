/*
 * Waits one second, then shows the dialog unless it is already showing.
 */
package app.geofence

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.delay

suspend fun DialogShowJob(dialog: AlertDialog) {
    delay(1000)
    if (!dialog.isShowing) {
        dialog.show()
    }
}
