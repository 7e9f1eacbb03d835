package app.catalog.ui

import app.access.CacheResult
import app.access.EntityAccess
import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Loads the single id from any source the cache allows, per EntitySource.ANY.
 */
suspend fun queryProductShort(productId: String): CacheResult? =
    EntityAccess.getInstance().cacheManager.getEntities(ProductShort_OLD::class.java, listOf(productId), EntitySource.ANY)
