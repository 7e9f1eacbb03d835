/*
 * Returns the ProductShort_OLD that cacheRepository.fetchProductShort gives for the id, with
 * webQuery false.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

suspend fun ProductDetailViewModel2.productFetchCoroutine2(productId: String): ProductShort_OLD {
    return cacheRepository.fetchProductShort(productId, webQuery = false)
}
