package app.catalog2

class LoanReturnLambda(private val viewModel: ProductStateHolder,
                       private val productId: String) {
    /**
     * Same call as LoanStatusLambda, but takes a ProductStateHolder instead.
     */
    suspend operator fun invoke() =
        viewModel.productService.fetchProductShort(productId, true)
}
