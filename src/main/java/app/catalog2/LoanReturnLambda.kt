package app.catalog2

class LoanReturnLambda(private val viewModel: ProductDetailViewModel2,
                       private val productId: String) {
    /**
     * Same call as LoanStatusLambda, but takes a ProductDetailViewModel2 instead.
     */
    suspend operator fun invoke() =
        viewModel.cacheRepository.fetchProductShort(productId, true)
}
