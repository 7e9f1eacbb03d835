/*
 * After a 500 ms wait, starts the loan load at most once per activity, deferred until the activity
 * is resumed.
 */
package app.pdf.coroutines

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlinx.coroutines.delay

class DelayedLaunchTask(private val activity: PDFReaderActivity) {
    
    suspend fun execute() {
        delay(500)
        
        if (!activity.delayedLaunchDone) {
            // The flag is set before launching, so a later call skips the launch.
            activity.delayedLaunchDone = true
            activity.lifecycleScope.launchWhenResumed {
                activity.readerLoadLoan()
            }
        }
    }
}
