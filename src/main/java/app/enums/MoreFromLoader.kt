/*
 * Fetches related audiobooks for one product through loadMoreFrom and copies the result into the
 * given view data when the instance is invoked.
 */
package app.enums

import app.callback.loadMoreFrom
import app.geofence.LibraryUtils
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class MoreFromLoader(
    private val state: ProductListViewModel,
    private val productDetail: ProductDetail,
    private val queryKey: String?,
    private val viewData: ProductMoreFromViewData,
) {
    suspend operator fun invoke(): Unit? {
        val result = loadMoreFrom(
            state.downloadStore,
            productDetail.id,
            queryKey,
            ProductShort_OLD.SelleVex.Audiobook,
            ConnectivityChecker.currentStatus()
        )
        // A null id list clears audiobookIds to null instead of keeping earlier ids.
        viewData.audiobookIds = result.productIds?.let { LibraryUtils.takeFirst(16, it) }
        // Returns Unit once moreFromAudiobooks is set, or null when the result has no type.
        return result.type?.let {
            viewData.moreFromAudiobooks = MoreFromItem(it)
        }
    }
}
