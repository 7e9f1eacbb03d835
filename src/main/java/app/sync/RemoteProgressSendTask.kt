package app.sync

import app.analytics.LoginState
import app.context.AppContext
import app.log.AppLog
import app.progress.sync.ProgressSyncTask
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the product's reading position to the server now, as the interval put does but without
 * its interval: only while online, logged in and with sync enabled.
 */
class RemoteProgressSendTask(
    private val sync: ProgressSync,
    private val productId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (ConnectivityChecker.isOnline() && sync.repository.getLoginStatus() == LoginState.LOGGED_IN && sync.preferences.isSyncEnabled()) {
            AppLog.logVerbose("Put progress now ($productId)")
            AppContext.getRepository().enqueue(ProgressSyncTask(productIds = listOf(productId), callback = sync.buffer))
        }
    }
}
