/*
 * Reads the ProductDetail for this single product id from the cache manager, accepting any entity
 * source; the controller serves only as the run receiver.
 */
package app.product3

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import app.access.EntityAccess
import app.access.EntitySource

fun getProductDetailCoroutine(
    logic: WishlistEntryController,
    product: ProductShort_OLD
) = logic.run {
    EntityAccess.getInstance().cacheManager.getEntities(
        ProductDetail::class.java, listOf(product.id), EntitySource.ANY
    )
}
