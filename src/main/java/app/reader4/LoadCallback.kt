/*
 * Callback that logs a message chosen by kind, then ends the cover transition in every case.
 */
package app.reader4

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

class LoadCallback(private val activity: EpubActivity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        // Kind 0 logs as info, and 1 reports a warning. Any other value is treated as the loaded
        // case.
        when (kind) {
            0 -> {
                AppLog.logInfo("Thumbnail error listener called")
                activity.finishCoverTransition()
            }
            1 -> {
                AppLog.reportWarning("Detail error listener called")
                activity.finishCoverTransition()
            }
            else -> {
                AppLog.reportWarning("Detail loaded listener called")
                activity.finishCoverTransition()
            }
        }
    }
}
