/*
 * Mirrors the book flow for the Magazine kind, storing ids as emagazinesGenreIds and the section
 * as moreMagazineGenres, which LatestIssueFilter later fills.
 */
package app.enums

import app.callback.loadMoreFrom
import app.geofence.LibraryUtils
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class MagazineLoader(
    private val b: ProductListViewModel,
    private val c: ProductDetail,
    private val d: String?,
    private val e: ProductMoreFromViewData
) {
    suspend fun run() {
        loadMoreFrom(
            b.downloadStore,
            c.id,
            d,
            ProductShort_OLD.SelleVex.Magazine,
            ConnectivityChecker.currentStatus()
        ).let {
            // Unlike the book loader, null or empty ids leave e untouched.
            it.productIds?.let { ids -> LibraryUtils.takeFirst(16, ids) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { productIds ->
                    e.emagazinesGenreIds = productIds
                    // Here it is the loadMoreFrom result, because the inner lambda names its
                    // parameter productIds.
                    it.type?.let { type ->
                        e.moreMagazineGenres = MoreFromItem(type)
                    }
                }
        }
    }
}
