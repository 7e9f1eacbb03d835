/*
 * Runs loadMoreFrom for the Book kind with the current connectivity status and stores the ids and
 * section in e, where SimilarTitlesLoader later reads them.
 */
package app.enums

import app.callback.loadMoreFrom
import app.geofence.LibraryUtils
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/** Loads the related book ids of a product and its "more from" section. */
class BookLoanLoader(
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
            ProductShort_OLD.SelleVex.Book,
            ConnectivityChecker.currentStatus()
        ).let {
            // A null productIds sets ebookIds to null, overwriting any earlier value.
            e.ebookIds = it.productIds?.let { ids -> LibraryUtils.takeFirst(16, ids) }
            // Without a type, moreFromEbooks keeps whatever it held.
            it.type?.let { type ->
                e.moreFromEbooks = MoreFromItem(type)
            }
        }
    }
}
