/*
 * Fetches products through the cache manager for whatever ids the shared ref holds at call time,
 * accepting any source.
 */
package app.sync3

import app.access.EntityAccess
import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.jvm.internal.Ref

/**
 * Loads the products for the ids currently held in [ref].
 */
class ProductShortsByCollection(
    private val ref: Ref.ObjectRef<Collection<String>>,
) {
    suspend operator fun invoke(): app.access.CacheResult {
        val access = EntityAccess.getInstance()
        // The ref is read here rather than in the constructor, so a later write to it changes the
        // next lookup.
        val collection = ref.element
        return access.cacheManager.getEntities(ProductShort_OLD::class.java, collection, EntitySource.ANY)
    }
}
