package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

/**
 * Registers the activity's back-press callback with its dispatcher.
 */
class BackPressedCallbackSetup(private val activity: PDFReaderActivity) {
    suspend fun setup() {
        // Tied to the activity's lifecycle, so the dispatcher drops the callback once the activity
        // is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, activity.backPressedCallback)
    }
}
