package catalog

import android.net.Uri
import android.support.wearable.view.j_2
import app.access.EntitySource
import app.banner.BannerLoader
import app.banner.ProductDetailLoader
import app.context.AppContext
import app.covers.CoverType
import app.geofence.LibraryUtils
import app.geofence.typedCacheKey
import app.layout.DisplayUtils
import app.listeners.DebouncedClickListeners
import app.log.AppLog
import app.settings.model2.SliderItemData
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.entity.model.cache.PageableId
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter
import io.sentry.hints.i_2
import java.io.Serializable
import java.net.URL
import java.util.Collections
import kotlin.collections.b0_2
import kotlin.collections.z_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Loads the first page of a scope's products and maps up to 15 of them to slider items.
 */
class ScopeProductsLoader(
    private val catalogController: BannerLoader,
    private val scopeId: Int
) : SliderLoader() {

    override suspend fun fetchItems(): ArrayList<SliderItemData?> {
        val result = ArrayList<SliderItemData?>()
        AppLog.logVerbose("Getting products for scope ID: $scopeId")
        // A missing page yields an empty list instead of an error.
        val page = withContext(Dispatchers.Default) {
            val filter = AvailabilityFilter.ALL
            val scopedId = BrowseItemScopePage.FilteredScopeId(scopeId, filter)
            val request = j_2(catalogController.bannerCache, BrowseItemScopePage::class.java, scopedId)
            (request.d as ProductDetailLoader).repository
                .load(request.b as Class<*>, (request.c as PageableId).page(0))
                .get() as BrowseItemScopePage?
        } ?: return result
        // Each yield lets cancelJob stop the load between steps.
        yield()
        val products = withContext(Dispatchers.Default) {
            val loader = catalogController.bannerCache
            val source = EntitySource.ANY
            ArrayList<Any?>(100)
            val productIds = page.productIds
            // Only the first 15 ids are looked up, so the slider holds at most 15 products.
            val ids = LibraryUtils.takeFirst(15, productIds)
            val found = loader.repository.entityStore.findAll(ProductShort_OLD::class.java, ids, source).ordered(ids)
            // Ids with no stored product come back as null and are dropped before mapping.
            found.removeAll(Collections.singleton(null))
            found
        }
        yield()
        AppLog.logVerbose("Total product details for ($scopeId): ${products.size}")
        z_2.A1(products).forEach {
            yield()
            val mapped = withContext(Dispatchers.Default) {
                val spacing = DisplayUtils.getBaseSpacing()
                val itemWidth = DisplayUtils.computeItemSize(2.5, AppContext.getContext())
                // A null loan format uses the same 1.1 ratio as TRIANGLE.
                val ratio = when (it.selleVex) {
                    null, SelleVex.TRIANGLE -> 1.1f
                    SelleVex.WIDE -> 1.6f
                    SelleVex.MAGAZINE, SelleVex.MAGAZINE_DIGITAL -> 1.32f
                }
                val coverUri = Uri.parse((typedCacheKey(it, CoverType.THUMBNAIL).value as URL).toString())
                val productId = it.id
                // A product with a null or empty id maps to a null entry, which is still added, so
                // the result can hold nulls.
                if (productId != null && productId.isNotEmpty()) {
                    SliderItemData(
                        it.title,
                        it.authorsAsString!!,
                        it.availabilityUiString,
                        coverUri,
                        DebouncedClickListeners.create(
                            productId,
                            catalogController.pageView,
                            false
                        ),
                        i_2.k(it.latestAvailableIssueProductId ?: productId, b0_2.a_3),
                        ratio.toDouble(),
                        itemWidth,
                        it.availability?.isSoldOut ?: false,
                        productId
                    )
                } else {
                    null
                }
            }
            result.add(mapped)
        }
        yield()
        return result
    }
}
