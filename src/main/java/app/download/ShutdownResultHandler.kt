/*
 * Callback for the result of the shutdown wait: when the service was destroyed in time it calls
 * handleShutdown, and otherwise it does nothing, whatever the kind value.
 */
package app.download

import com.calvano.digital.library.mobile.android.services.downloader.DownloadService

class ShutdownResultHandler(
    private val service: DownloadService,
    private val kind: Int,
) : kotlin.jvm.functions.Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> if (p1) service.handleShutdown()
            else -> if (p1) service.handleShutdown()
        }
    }
}
