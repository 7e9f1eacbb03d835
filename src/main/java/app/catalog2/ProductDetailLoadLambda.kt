/*
 * Loads a product detail through LoanLookupLambda on the IO dispatcher and passes it to
 * publishProductDetail. If either step throws, the error is wrapped as ModelResult(null, e) and
 * set on the product detail LiveData instead.
 */
package app.catalog2

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.enums.ModelResult

class ProductDetailLoadLambda(private val viewModel: ProductDetailViewModel2,
                              private val productId: String) {
    suspend operator fun invoke() {
        try {
            val productDetail = withContext(Dispatchers.IO) {
                LoanLookupLambda(viewModel, productId)()
            }
            // Runs on the caller's dispatcher, not IO, because withContext has already returned.
            viewModel.publishProductDetail(productDetail)
        } catch (e: Exception) {
            (viewModel.productDetailLiveData.value as MutableLiveData<Any?>).value = ModelResult(null, e)
        }
    }
}
