/*
 * Fetches the short product record by id through the view model's product service, passing
 * forceRefresh through unchanged.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

suspend fun productFetchCoroutine(viewModel: ProductDetailViewModel, productId: String, forceRefresh: Boolean): ProductShort_OLD {
    return viewModel.productService.fetchProductShort(productId, forceRefresh)
}
