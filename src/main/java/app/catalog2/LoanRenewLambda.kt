/*
 * Fetches a short product record by id from productService, with false passed as the flag.
 */
package app.catalog2

class LoanRenewLambda(private val viewModel: ProductDetailViewModel,
                      private val productId: String) {
    suspend operator fun invoke() =
        viewModel.productService.fetchProductShort(productId, false)
}
