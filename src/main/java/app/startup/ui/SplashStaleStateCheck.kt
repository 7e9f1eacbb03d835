/*
 * Runs one tick of a splash stale-state watchdog: after at least 15 ticks it stops if the user is
 * logged in and either the device is not offline or progressMax is zero; otherwise it counts the
 * tick and reposts the runnable after one second.
 */
package app.startup.ui

import app.log.AppLog
import app.startup2.ConnectivityChecker
import app.startup2.SplashRepository2
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment

suspend fun SplashFragment.splashStaleStateCheck(runnable: Runnable) {
    val connected = ConnectivityChecker.isOnline()
    // Offline means not online while Wi-Fi or mobile is reported; with neither transport it counts
    // as not offline.
    val isOffline = !connected && (ConnectivityChecker.isWifi() || ConnectivityChecker.isMobile())
    // Below 15 ticks neither exit applies: at 14 the code falls through, increments to 15 and
    // reposts.
    val isShortLoad = displayedProgress < 15

    if (!isOffline && !isShortLoad) {
        val userLoggedIn = (splashViewModel.splashRepository as SplashRepository2).isUserLoggedIn()
        if (userLoggedIn) {
            AppLog.logInfoWithTag("MEASURE", "Offline or bad quality. Reached Max count")
            return
        }
    }

    // A progressMax of zero is treated as no running tasks.
    val noTasks = progressMax == 0
    if (noTasks && displayedProgress >= 15) {
        val userLoggedIn = (splashViewModel.splashRepository as SplashRepository2).isUserLoggedIn()
        if (userLoggedIn) {
            AppLog.logInfoWithTag("MEASURE", "No running tasks. Reached Max count")
            return
        }
    }

    displayedProgress++
    AppLog.logDebugWithTag("MEASURE", "Stale STATE $state #tasks ${progressMax} #stalecounter $displayedProgress")
    // Only the two returns above end the loop; every other path schedules the next tick here.
    handler.postDelayed(runnable, 1000L)
}
