/*
 * Forwards the product carried by an availability-changed event to the fragment's product detail
 * view model, which is cast to ProductDetailViewModel first.
 */
package app.morefrom.ui

import com.calvano.digital.library.mobile.android.guinew.moreFrom.MoreFromFragment
import app.catalog.AvailabilityChangedEvent
import app.catalog2.ProductDetailViewModel

class MoreFromActionJob(private val fragment: MoreFromFragment, private val action: AvailabilityChangedEvent) {
    operator fun invoke() {
        (fragment.productDetailViewModel.value as ProductDetailViewModel).onProductUpdated(action.productShort)
    }
}
