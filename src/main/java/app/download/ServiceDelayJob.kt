/*
 * Looks up the download state provider through the application's Hilt entry point, casts it to
 * PdfReflowAnalytics and passes it the delay seconds truncated to a Long, e.g. 2.9 becomes 2.
 */
package app.download

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.ui.switchmap.PdfReflowAnalytics
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import kotlinx.coroutines.h0_2

class ServiceDelayJob(service: DownloadService, delay: Double) {

    private val service = service
    private val delaySeconds = delay

    suspend fun run() {
        val analytics = (EntryPointAccessors.fromApplication(service.applicationContext, AppComponent::class.java)).downloadStateProvider.get()
        (analytics as PdfReflowAnalytics).logRemainingStorage(delaySeconds.toLong())
    }

}
