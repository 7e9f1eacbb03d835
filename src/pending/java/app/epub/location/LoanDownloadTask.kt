/*
 * For a product that has reflow, loads its reflow map and table of contents. LoadReflowMapAndToc
 * runs as the withContext block on the IO dispatcher, so the caller suspends until it finishes. A
 * product without reflow returns at once.
 */
package app.epub.location

import app.reflow.LoadReflowMapAndToc
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Si el producto tiene reflow, carga su mapa y su tabla de contenidos en el hilo de E/S.
 */
class LoanDownloadTask(
    private val activity: R2EpubActivity,
    private val media: Downloadable
) {
    suspend fun execute() {
        if (activity.reflowRepository.hasReflow(media.productId)) {
            // Landmarks are read only while a publication is open. Otherwise null is passed in
            // their place.
            val publication = if (activity.session().isPublicationOpen) {
                activity.session().publication.landmarks
            } else null
            withContext(
                Dispatchers.IO,
                LoadReflowMapAndToc(
                    activity.reflowRepository,
                    media.productId,
                    media.loanId,
                    publication
                )
            )
        }
    }
}
