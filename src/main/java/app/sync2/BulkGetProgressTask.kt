/*
 * Enqueues a bulk fetch of progress data. It does so only when 20 seconds have passed since the
 * last fetch, the device is online, the user is logged in and sync is enabled.
 */
package app.sync2

import android.os.SystemClock
import app.analytics.LoginState
import app.context.AppContext
import app.log.AppLog
import app.progress.sync.GetProgressDataTask
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync

internal class BulkGetProgressTask(
    val sync: ProgressSync
) {
    suspend fun run() {
        // Run at most once every 20 seconds
        if (sync.lastProgressTime + 20_000L >= SystemClock.elapsedRealtime()) {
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

        AppContext.getRepository().enqueue(GetProgressDataTask(null, false, SyncCallback(1)))
        // The timestamp is set only after enqueueing, so an early return leaves the next call free
        // to try again. For example, a run at 100,000 ms blocks later calls until elapsed time
        // passes 120,000 ms.
        sync.lastProgressTime = SystemClock.elapsedRealtime()
        AppLog.logDebug("Triggered bulk-get for progress")
    }
}
