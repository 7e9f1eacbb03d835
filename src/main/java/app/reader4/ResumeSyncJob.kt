/*
 * Restores reader state on resume and reapplies settings to the counting web view. It collects
 * progress for started, non-preview books, then launches start logic and, unless skipped once, the
 * bookmark banner.
 */
package app.reader4

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.log.AppLog
import app.sync2.AlwaysTruePredicate

class ResumeSyncJob(private val activity: EpubActivity) {

    suspend fun run() {
        activity.initUserSettings()
        activity.applySavedAppearance()
        // Timers resume before onResume. Reader settings are pushed only when a counting web view
        // exists and has user properties.
        activity.countingWebView?.let {
            it.resumeTimers()
            it.onResume()
            activity.userSettings.let { userSettings ->
                if (userSettings.hasUserProperties()) {
                    it.onReaderConfigChanged(userSettings.userProperties)
                }
            }
        }

        // Start sync if needed
        if (!activity.isPreview && activity.wasStarted) {
            activity.bookId?.let {
                activity.progressSync.collectProgress(it, AlwaysTruePredicate)
            } ?: run {
                AppLog.reportWarning("ProgressSync interval not started, no bookId.")
            }
        }

        // Launch additional logic within the activity scope
        activity.EpubActivityStartCoroutine()

        // The skip flag lasts for one resume only: it is cleared here, so only this resume misses
        // the banner.
        if (activity.skipNextResumeAction) {
            activity.skipNextResumeAction = false
        } else {
            activity.BookmarkBannerCoroutine()
        }
    }
}
