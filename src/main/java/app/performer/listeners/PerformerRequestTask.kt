/*
 * Forwards the product carried by an availability change event to the activity's product-detail
 * view model, so that it can update that product.
 */
package app.performer.listeners

import app.catalog.AvailabilityChangedEvent
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity

class PerformerRequestTask(
    private val activity: PerformerDetailsActivity,
    private val request: AvailabilityChangedEvent,
) {
    suspend operator fun invoke() {
        activity.productDetailViewModelLazy.value
            .onProductUpdated(request.productShort)
    }
}
