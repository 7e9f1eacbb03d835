package app.startup.ui

import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.log.AppLog
import app.startup2.InitialProgress
import app.startup2.UpdatingProgress
import app.startup3.StartUpManager
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment

/**
 * The splash screen's watchdog, posted a second after each resume: while no start-up scheduler
 * exists yet it re-posts itself every 1000 ms (no retry limit); once one runs and the splash shows
 * progress, the stale check is queued for the resumed fragment.
 */
class SplashWatchdog(private val fragment: SplashFragment) : Runnable {
    override fun run() {
        val scheduler = AppContext.getRepository().appContext.scheduler
        if (scheduler != null) {
            try {
                AppLog.logDebugWithTag("MEASURE", "Watchdog triggered. Stale STATE " + fragment.state + " #tasks " + fragment.progressMax + " #stalecounter " + fragment.displayedProgress)
                // The stale check is queued only for the regular scheduler in InitialProgress or
                // UpdatingProgress. launchWhenResumed holds it until the fragment is resumed.
                if (scheduler is StartUpManager && (fragment.state is InitialProgress || fragment.state is UpdatingProgress)) {
                    fragment.lifecycleScope.launchWhenResumed { fragment.splashStaleStateCheck(this@SplashWatchdog) }
                }
            } catch (e: Exception) {
                AppLog.reportException(e)
            }
        } else {
            AppLog.logDebugWithTag("MEASURE", "Specific scheduler not initialized yet. Waiting…")
            fragment.handler.postDelayed(this, 1000)
        }
    }
}
