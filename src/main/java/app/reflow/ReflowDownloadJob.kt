/*
 * Looks up a reflow issue for the product and starts an EPUB download of it through EBookLoader
 * only when the issue exists and is marked available.
 */
package app.reflow

import app.context.AppContext
import app.db.PrintAssetDao
import app.log.AppLog
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import sysavik.EBookLoader

class ReflowDownloadJob(
    private val owner: ReflowRepository,
    private val product: ProductShort_OLD,
    private val sourcePath: String,
) {

    suspend fun run() {
        // owner.api must be a PrintAssetDao or the cast throws; a missing or unavailable issue
        // ends run silently.
        val dao = owner.api as PrintAssetDao
        val reflowIssue = dao.getReflowIssue(product.id)
        if (reflowIssue == null || !reflowIssue.available) return

        AppLog.logInfoWithTag("PDFREFLOW", "PDF Reflow found for ${product.id}. Start download.")
        val media = PrintMediaPreloadData(sourcePath, product, ReadableType.EPUB)
        val context = AppContext.requireContext()
        // The callback gets the same media and product that are handed to the loader.
        val listener = EBookLoadCallbackImpl(media, product)
        EBookLoader(context, media, listener).loadBook()
    }
}
