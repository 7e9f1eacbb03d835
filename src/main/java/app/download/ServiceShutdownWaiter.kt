/*
 * Polls the download service until it is destroyed or 50 waits have passed, then logs which of the
 * two happened and passes the final destroyed flag to the callback.
 */
package app.download

import app.log.AppLog
import kotlinx.coroutines.delay

class ServiceShutdownWaiter(
    private val service: com.calvano.digital.library.mobile.android.services.downloader.DownloadService,
    private val callback: (Boolean) -> Unit,
) {
    suspend fun await() {
        var i = 1
        while (true) {
            if (i >= 51) break
            if (service.destroyed) break
            // Each wait is 100 ms longer than the one before (100, 200, up to 5000 ms), so the
            // service gets 127.5 s in total before the loop gives up.
            delay(i * 100L)
            i++
        }
        if (service.destroyed) {
            AppLog.logInfo("DownloadService shut down in time")
        } else {
            AppLog.reportWarning("DownloadService did not shut down in time")
        }
        callback(service.destroyed)
    }
}
