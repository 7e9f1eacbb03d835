package app.catalog2

import androidx.lifecycle.MutableLiveData

import app.enums.ModelResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Catches Throwable, so every failure reaches listenersState as a result with a null model and the
 * error.
 */
suspend fun productShortResultCoroutine(viewModel: ProductDetailViewModel2, productId: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            viewModel.fetchProductShortResult(productId)
        }
        (viewModel.listenersState.value as MutableLiveData<Any?>).value = ModelResult(
            model = ProductDetailViewModel2.`buildHeaderData$toProductModel`(viewModel, result),
        )
    } catch (e: Throwable) {
        (viewModel.listenersState.value as MutableLiveData<Any?>).value = ModelResult(
            model = null,
            error = e,
        )
    }
}
