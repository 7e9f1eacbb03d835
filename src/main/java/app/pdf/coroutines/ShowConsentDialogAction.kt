/*
 * Shows the geofence monitor's blocking dialog on the activity's fragment manager, and is skipped
 * when no monitor exists.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ShowConsentDialogAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.geofenceMonitor?.showBlockingDialog(activity.getSupportFragmentManager())
    }
}
