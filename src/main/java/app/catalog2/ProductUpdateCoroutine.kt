/*
 * Fetches the product once with the given forceRefresh flag. On success it stores the product,
 * publishes its availability and calls updateAvailability. On failure it logs through AppLog and
 * leaves the previous product untouched.
 */
package app.catalog2

import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productUpdateCoroutine(viewModel: ProductDetailViewModel, productId: String, forceRefresh: Boolean) {
    try {
        val product = withContext(Dispatchers.IO) {
            productFetchCoroutine(viewModel, productId, forceRefresh)
        }
        viewModel.product = product
        viewModel.availabilityLiveData.value = product.availability
        viewModel.updateAvailability(product.availability)
    } catch (e: Exception) {
        AppLog.reportMessage("Can't update ProductShort $e")
    }
}
