/*
 * Runs the same geofence check on the activity as the first step action.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityStepTwoAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.checkGeofence()
    }
}
