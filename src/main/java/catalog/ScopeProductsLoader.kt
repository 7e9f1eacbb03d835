/*
 * Builds slider entries for one scope: it reads the first page of the scope's browse listing,
 * loads short product records for up to 15 of its product ids from the entity cache, and maps each
 * record to a SliderItemData with a cover thumbnail, a size ratio and click and wishlist handlers.
 * Lookups and mapping run on Dispatchers.Default, and yield calls between steps let a cancelled
 * job stop early. The result keeps list order and holds null for products whose id is null or
 * empty.
 */
package catalog

import android.net.Uri
import app.access.EntityAccess
import app.access.EntitySource
import app.banner.BannerLoader
import app.context.AppContext
import app.covers.CoverType
import app.geofence.LibraryUtils
import app.geofence.typedCacheKey
import app.layout.DisplayUtils
import app.listeners.DebouncedClickListeners
import app.log.AppLog
import app.product3.WishlistEntryController
import app.settings.model2.SliderItemData
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter
import java.io.Serializable
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class ScopeProductsLoader(
    private val catalogController: BannerLoader,
    private val scopeId: Int
) : SliderLoader() {

    /**
     * Returns an empty list when no page entity is found; otherwise it returns one entry per
     * non-null cached product.
     */
    override suspend fun fetchItems(): ArrayList<SliderItemData?> {
        val result = ArrayList<SliderItemData?>()
        AppLog.logVerbose("Getting products for scope ID: $scopeId")
        val page = withContext(Dispatchers.Default) {
            val filter = AvailabilityFilter.ALL
            val scopedId = BrowseItemScopePage.FilteredScopeId(scopeId, filter)
            // Only page 0 of the scope listing is requested, with no availability filter.
            EntityAccess.getInstance().getEntity(BrowseItemScopePage::class.java, scopedId.page(0))
                .first() as BrowseItemScopePage?
        } ?: return result
        yield()
        val products = withContext(Dispatchers.Default) {
            val source = EntitySource.ANY
            ArrayList<Any?>(100)
            val productIds = page.productIds
            // Caps the lookup at 15 ids; e.g. a page listing 40 products yields at most 15 slider
            // items.
            val ids = LibraryUtils.takeFirst(15, productIds)
            val found = EntityAccess.getInstance().cacheManager
                .getEntities(ProductShort_OLD::class.java, ids, source).getAll(ids)
            // Ids with no cached record come back as null and are dropped here, so there may be
            // fewer products than ids.
            found.removeAll(Collections.singleton(null))
            @Suppress("UNCHECKED_CAST")
            found as List<ProductShort_OLD>
        }
        yield()
        AppLog.logVerbose("Total product details for ($scopeId): ${products.size}")
        products.forEach {
            // A yield before each item lets cancellation be noticed between products.
            yield()
            val mapped = withContext(Dispatchers.Default) {
                val spacing = DisplayUtils.baseSpacing
                val itemWidth = DisplayUtils.computeItemSize(2.5, AppContext.getContext())
                // Book covers get 1.6, magazines and issues get 1.32, and audiobooks and an
                // unknown kind get 1.1.
                val ratio = when (it.selleVex) {
                    null, SelleVex.Audiobook -> 1.1f
                    SelleVex.Book -> 1.6f
                    SelleVex.Magazine, SelleVex.MagazineIssue -> 1.32f
                }
                val coverUri = Uri.parse((it.typedCacheKey(CoverType.THUMBNAIL).get() as URL).toString())
                val productId = it.id
                if (productId != null && productId.isNotEmpty()) {
                    // The wishlist controller targets the latest available issue id when one is
                    // set, and the product's own id otherwise.
                    SliderItemData(
                        it.title,
                        it.authorsAsString!!,
                        it.availabilityUiString,
                        coverUri,
                        DebouncedClickListeners.create(
                            productId,
                            catalogController.pageView,
                            false,
                            1
                        ),
                        WishlistEntryController(it.latestAvailableIssueProductId ?: productId, emptyList<Int>()),
                        ratio.toDouble(),
                        itemWidth,
                        it.availability?.isSoldOut ?: false,
                        productId,
                        1024
                    )
                } else {
                    // Null is still added to the result, which keeps positions aligned with
                    // products.
                    null
                }
            }
            result.add(mapped)
        }
        yield()
        return result
    }
}
