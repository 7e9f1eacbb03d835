package app.catalog.ui

import app.access.CacheResult
import cache.DataManager
import cache.LoadSource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Loads the single id from any source the cache allows, per LoadSource.ANY.
 */
suspend fun queryProductShort(productId: String): CacheResult? =
    DataManager.getInstance().cacheManager.loadEntities(ProductShort_OLD::class.java, listOf(productId), LoadSource.ANY)
