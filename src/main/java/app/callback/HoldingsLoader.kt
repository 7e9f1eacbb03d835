package app.callback

import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Loads the ids of a performer's other titles ("more from"), one page of one loan format at a
 * time, through the entity cache.
 */
class HoldingsLoader {
    /**
     * For example, page 1 with pageSize 20 asks for ids 20 to 39; hasMore is set when the page
     * came back short.
     */
    suspend fun loadMoreFrom(
        performerId: Int,
        selleVex: ProductShort_OLD.SelleVex,
        page: Int,
        pageSize: Int
    ): MoreFromResult =
        LoadMoreFromPerformer(this, ConnectivityChecker.currentStatus(), performerId, selleVex, page, pageSize)()
}
