/*
 * Downloads the reflowed EPUB version of a product, but only when the asset DAO has a reflow entry
 * for `product.id` that is marked available. The lookup uses `product.id`, but the `productId`
 * argument is what goes into the preload data and the callback. `loader.downloads` must be a
 * PrintAssetDao, or the cast throws.
 */
package app.download.repository

import app.context.AppContext
import app.db.PrintAssetDao
import app.log.AppLog
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import sysavik.EBookLoader

class PdfReflowDownloadJob(
    private val product: ProductShort_OLD,
    private val loader: AudioProductLoader,
    private val productId: String,
    private val callback: ((String) -> Unit)
) {
    suspend fun run() {
        (loader.downloads as PrintAssetDao).getReflowIssue(product.id)?.let { pdfReflow ->
            if (pdfReflow.available) {
                AppLog.logInfoWithTag("PDFREFLOW", "PDF Reflow found for ${product.id}. Start download.")
                // The reflow is loaded through the e-book loader as EPUB, and its completion goes
                // to the same callback as a normal book.
                EBookLoader(
                    AppContext.requireContext(),
                    PrintMediaPreloadData(productId, product, ReadableType.EPUB),
                    EBookDownloadCallback(product, loader, productId, callback)
                ).loadBook()
            }
        }
    }
}
