package app.sync3

import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Looks up a single product by [key].
 */
class ProductShortLookup(
    private val key: String,
) {
    /**
     * The cache answer for key; its entity is absent when the product is not known.
     */
    suspend operator fun invoke(): app.access.CacheResult =
        EntityAccess
            .getInstance()
            .getEntity(
                ProductShort_OLD::class.java,
                key,
            )
}
