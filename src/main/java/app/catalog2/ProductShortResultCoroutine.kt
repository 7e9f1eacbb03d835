/*
 * Fetches a product on the IO dispatcher and publishes a ModelResult into the LiveData held by
 * listenersState. On success that is the mapped product model with a null error, and on any
 * Throwable, mapping errors included, a null model with that error.
 */
package app.catalog2

import androidx.lifecycle.MutableLiveData

import app.enums.ModelResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productShortResultCoroutine(viewModel: ProductDetailViewModel2, productId: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            viewModel.productFetchCoroutine2(productId)
        }
        (viewModel.listenersState.value as MutableLiveData<Any?>).value = ModelResult(
            ProductDetailViewModel2.`buildHeaderData$toProductModel`(viewModel, result), null
        )
    } catch (e: Throwable) {
        (viewModel.listenersState.value as MutableLiveData<Any?>).value = ModelResult(
            null, e
        )
    }
}
