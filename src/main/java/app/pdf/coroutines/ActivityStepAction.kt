/*
 * Runs the activity's geofence check when invoked from a coroutine.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityStepAction(private val activity: PDFReaderActivity) {
    suspend operator fun invoke() {
        activity.checkGeofence()
    }
}
