/*
 * Enqueues a ProgressSyncTask with no product list, reporting to sync.buffer. It is gated by the
 * same 20-second throttle, connectivity, login and sync checks as the bulk get.
 */
package app.sync2

import android.os.SystemClock
import app.analytics.LoginState
import app.context.AppContext
import app.log.AppLog
import app.progress.sync.ProgressSyncTask
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync

internal class BulkPutProgressTask(
    val sync: ProgressSync
) {
    suspend fun run() {
        // Run at most once every 20 seconds
        if (sync.pendingDelay + 20_000L >= SystemClock.elapsedRealtime()) {
            return
        }

        if (!ConnectivityChecker.isOnline()) {
            return
        }

        if (sync.repository.getLoginStatus() != LoginState.LOGGED_IN) {
            return
        }

        if (!sync.preferences.isSyncEnabled()) {
            return
        }

        AppContext.getRepository().enqueue(ProgressSyncTask(productIds = null, callback = sync.buffer))
        // pendingDelay holds the time of the last bulk put, not a duration. A skipped run never
        // updates it, so the throttle window is not restarted.
        sync.pendingDelay = SystemClock.elapsedRealtime()
        AppLog.logDebug("Triggered bulk-put for progress")
    }
}
