/*
 * Makes the same productService fetch as LoanRenewLambda, but with true passed as the flag.
 */
package app.catalog2

class LoanStatusLambda(private val viewModel: ProductDetailViewModel,
                       private val productId: String) {
    suspend operator fun invoke() =
        viewModel.productService.fetchProductShort(productId, true)
}
