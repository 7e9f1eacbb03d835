/*
 * Fetches the product through the ViewModel's productService, passing forceRefresh on;
 * fetchProduct runs it on Dispatchers.IO.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

suspend fun ProductDetailViewModel.productRefreshCoroutine(
    productId: String,
    forceRefresh: Boolean
): ProductShort_OLD {
    return productService.fetchProductShort(productId, forceRefresh)
}
