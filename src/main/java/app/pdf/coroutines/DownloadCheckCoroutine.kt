/*
 * Calls unregister on the download event bus for the activity when its product has reflow content,
 * as reported by the activity's reflow repository.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService

class DownloadCheckCoroutine(
    private val activity: PDFReaderActivity,
) {
    suspend fun invoke() {
        val eventBus = DownloadService.eventBus
        // The reflow check runs only when the activity is not registered on the bus and has a
        // download service; otherwise nothing happens.
        if (eventBus.isRegistered(activity) || activity.downloadService == null) {
            return
        }
        val reflowRepository = activity.reflowRepository()
        val productId = activity.productId()
        val hasReflow = reflowRepository.hasReflow(productId)
        if (hasReflow) {
            eventBus.unregister(activity)
        }
    }
}
