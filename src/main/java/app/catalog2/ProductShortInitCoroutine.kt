/*
 * Loads the product by id twice on the IO dispatcher, first without and then with a forced
 * refresh. After each load it stores the product in the view model, publishes its availability to
 * availabilityLiveData and passes that availability to updateAvailability.
 */
package app.catalog2

import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productShortInitCoroutine(viewModel: ProductDetailViewModel, productId: String) {
    try {
        var product = withContext(Dispatchers.IO) {
            viewModel.productRefreshCoroutine(productId, false)
        }
        viewModel.product = product
        viewModel.availabilityLiveData.value = product.availability
        viewModel.updateAvailability(product.availability)
        // The first result is shown, then replaced by the second load.
        product = withContext(Dispatchers.IO) {
            viewModel.productRefreshCoroutine(productId, true)
        }
        viewModel.product = product
        viewModel.availabilityLiveData.value = product.availability
        viewModel.updateAvailability(product.availability)
    } catch (e: Exception) {
        // If only the second load fails, the first product and its availability stay in place.
        AppLog.reportMessage("Can't initialize ProductShort $e")
    }
}
