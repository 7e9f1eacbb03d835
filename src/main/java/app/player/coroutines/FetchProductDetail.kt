package app.player.coroutines

import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail

/**
 * Looks up the ProductDetail for an id through the shared EntityAccess and takes the first value
 * of what getEntity returns.
 */
internal suspend fun fetchProductDetail(productId: String?): ProductDetail? =
    EntityAccess.getInstance().getEntity(ProductDetail::class.java, productId).first() as ProductDetail?
