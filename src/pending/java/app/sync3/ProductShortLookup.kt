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
     * The result is nullable, so callers must handle getResult() returning null for key.
     */
    suspend operator fun invoke(): ProductShort_OLD? =
        EntityAccess
            .getInstance()
            .getEntity(
                ProductShort_OLD::class.java,
                key,
            ).getResult()
}
