/*
 * Runs on each tick of the repeating put job. If the device is online, the user is logged in, sync
 * is enabled and the predicate passes, it enqueues a progress sync for one product. Otherwise it
 * logs a warning and cancels the job stored in sync.putJob.
 */
package app.sync2

import app.analytics.LoginState
import app.analytics.NetworkUtils
import app.context.AppContext
import app.log.AppLog
import app.progress.sync.ProgressSyncTask
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync

internal class PutProgressIntervalTask(
    val sync: ProgressSync,
    val productId: String,
    val predicate: () -> Boolean
) {
    suspend fun run() {
        val isLoggedIn = sync.repository.getLoginStatus() == LoginState.LOGGED_IN
        // Despite its name, this flag holds the sync preference, not network state.
        val isOnline = sync.preferences.isSyncEnabled()

        val networkVerified = NetworkUtils.connectionVerified
        val internetAvailable = ConnectivityChecker.isOnline()

        // With && short-circuiting, predicate() is called only once the other three checks pass.
        if (internetAvailable && isLoggedIn && isOnline && predicate()) {
            AppLog.logVerbose("Put progress started by interval ($productId)")
            AppContext.getRepository().enqueue(
                ProgressSyncTask(
                    productIds = listOf(productId),
                    callback = sync.buffer
                )
            )
        } else {
            AppLog.reportWarning("Put progress interval predicate not successful ($productId)")
            sync.putJob?.putJob?.cancel()
        }
    }
}
