/*
 * Wraps one id in a single-element list and fetches the matching products from the cache manager,
 * accepting any source.
 */
package app.sync3

import app.access.EntityAccess
import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Loads the products for the single id [csv].
 */
class ProductShortsByIds(
    private val csv: String,
) {
    suspend operator fun invoke(): app.access.CacheResult {
        val access = EntityAccess.getInstance()
        // The whole string becomes one element, so exactly one id is requested.
        val list = listOf(csv)
        return access.cacheManager.getEntities(ProductShort_OLD::class.java, list, EntitySource.ANY)
    }
}
