package app.reader4

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.log.AppLog
import app.sync2.AlwaysTruePredicate
import com.google.android.gms.cast.framework.media.c_2
import org.chromium.support_lib_boundary.util.b_2

class ResumeSyncJob(private val activity: EpubActivity) {

    suspend fun run() {
        // Settings and background are set up before the web view resumes, so the properties pushed
        // below are current.
        EpubActivity.initUserSettings(activity)
        EpubActivity.applyReaderBackground(activity)
        activity.countingWebView?.let {
            it.resumeTimers()
            it.onResume()
            activity.getUserSettings()?.let { userSettings ->
                if (userSettings.hasUserProperties()) {
                    it.onReaderConfigChanged(userSettings.userProperties)
                }
            }
        }

        // Start sync if needed
        if (!activity.isPreviewMode && activity.wasStarted) {
            // Progress sync runs only for started, non-preview sessions. A missing bookId is
            // logged instead of failing.
            activity.bookId?.let {
                activity.progressSync.collectProgress(it, AlwaysTruePredicate)
            } ?: run {
                AppLog.reportWarning("ProgressSync interval not started, no bookId.")
            }
        }

        // Launch additional logic within the activity scope
        b_2.Q(activity.lifecycleScope, null, null, EpubActivityStartCoroutine(activity, null), 3)

        // The skip flag is reset here, so it suppresses exactly one resume action.
        if (activity.skipNextResumeAction) {
            activity.skipNextResumeAction = false
        } else {
            c_2.I0(activity)
        }
    }
}
