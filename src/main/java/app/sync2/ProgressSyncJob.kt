/*
 * Fetches reading progress for a URL and reports it to an optional callback on the main
 * dispatcher. When the device is offline or sync is disabled in the sync's preferences, no fetch
 * happens and the callback receives null through CallbackInvoker. Otherwise ResourceFetch runs,
 * bounded by the timeout when it is positive, and ProgressCallback hands over the result, which is
 * null if the timeout expired.
 */
package app.sync2

import app.analytics.NetworkUtils
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ProgressSyncJob(
    private val sync: ProgressSync,
    private val timeout: Long?,
    private val callback: ((Any?) -> Unit)?,
    private val url: String,
    private val force: Boolean
) {
    suspend operator fun CoroutineScope.invoke() {
        val verified = NetworkUtils.connectionVerified

        if (ConnectivityChecker.isOffline() || !sync.preferences.isSyncEnabled()) {
            withContext(Dispatchers.Main) {
                CallbackInvoker(callback).invoke()
            }
            return
        }

        val progress = fetchProgress()
        withContext(Dispatchers.Main) {
            ProgressCallback(callback, progress).invoke()
        }
    }

    private suspend fun fetchProgress(): Progress? = try {
        // A null, zero or negative timeout runs the fetch with no time limit.
        if (timeout != null && timeout > 0) {
            withTimeout(timeout) {
                ResourceFetch(url, force).invoke()
            }
        } else {
            ResourceFetch(url, force).invoke()
        }
    } catch (e: TimeoutCancellationException) {
        AppLog.reportException(e)
        null
    }
}
