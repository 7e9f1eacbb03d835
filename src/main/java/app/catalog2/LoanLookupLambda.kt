/*
 * Loads the full product detail for one id from the view model's download repository, suspending
 * until it returns.
 */
package app.catalog2

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail

class LoanLookupLambda(private val viewModel: ProductDetailViewModel2,
                       private val productId: String) {
    suspend operator fun invoke(): ProductDetail {
        return viewModel.downloadRepository.loadProductDetail(productId)
    }
}
