/*
 * Holds paging state for a product listing and builds each page. loadPage requests the scope page
 * at the current offset through the detail loader's repository, fetches the listed products from
 * the entity cache, maps them to cards and wraps them in a GuiDataPage. Callers set productCount
 * and scopeId before calling loadPage.
 */
package app.browse

import android.support.wearable.view.j_2
import app.access.ActionRunnable
import app.access.EntityAccess
import app.access.EntitySource
import app.banner.ProductDetailLoader
import app.card.SimpleCardItemData
import app.context.AppContext
import app.di.GuiDataPage
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.cache.PageableId
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter
import sysavik.CardItemMapper
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.suspendCancellableCoroutine

class BrowsePager(val request: j_2) {

    var isLoading = false

    var productCount = 0

    var offset = 0

    val client = ProductDetailLoader()

    val productCache = EntityAccess.getInstance()

    val resultMapper = CardItemMapper(8)

    // -1 until the scope id of the browse item has been resolved
    var scopeId = -1

    val availabilityFilter = AvailabilityFilter.ALL

    suspend fun loadPage(): GuiDataPage {
        var pageIndex = offset
        val query = BrowseItemScopePage.FilteredScopeId(scopeId, availabilityFilter)
        val entityRequest = j_2(client, BrowseItemScopePage::class.java, query)
        val result = (entityRequest.d as ProductDetailLoader).repository
            .getEntity(entityRequest.b as Class<*>, (entityRequest.c as PageableId<*, *>).page(pageIndex))

        // A missing page is treated as offline, and a page whose total count is zero or less means
        // no results.
        val browseItemNodes = result.first() as BrowseItemScopePage?
                ?: throw BrowseError.OFFLINE_ERROR.exception

        if (browseItemNodes.getTotalCount().toInt() <= 0) {
            throw BrowseError.NORESULTS_ERROR.exception
        }

        // Any failure while fetching the products is reported as no results rather than passed on.
        var productShort = try {
            fetchProducts(browseItemNodes.getProductIds() ?: emptyList())
        } catch (e: Exception) {
            throw BrowseError.NORESULTS_ERROR.exception
        }

        val data = ArrayList<Any>()
        data.addAll(resultMapper.mapToCards(productShort, request, false))

        // Pages hold 100 items, so a count of 250 gives ceil(2.5) = 3 pages; a count left at 0
        // gives 0 pages.
        val totalPages = if (productCount != 0) ceil(productCount.toDouble() / 100.0).toInt() else 0
        return GuiDataPage(data, 100, totalPages, offset)
    }

    /**
     * Suspends until the entity cache calls back: ActionRunnable, given the ids and this pager, on
     * success, or ProductLoadFailure on failure.
     */
    suspend fun fetchProducts(ids: List<String>): List<ProductShort_OLD> = suspendCancellableCoroutine { continuation ->
        productCache?.startLoad(
            ProductShort_OLD::class.java,
            ids,
            EntitySource.ANY,
            // The products of the ids found, only the available ones when the pager's filter is on.
            ActionRunnable(2, ids, continuation, this),
            ProductLoadFailure(continuation, 0),
            AppContext.requireContext()
        )

    }
}
