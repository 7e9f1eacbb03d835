/*
 * Forwards the product carried by an availability change event to the fragment's product detail
 * view model.
 */
package app.productlist

import app.catalog.AvailabilityChangedEvent
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment

private fun ProductListFragment.onAvailabilityChanged(event: AvailabilityChangedEvent) {
    productDetailViewModel.onProductUpdated(event.productShort)
}
