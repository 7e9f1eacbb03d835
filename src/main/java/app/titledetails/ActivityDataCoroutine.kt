/*
 * Passes the short product carried by an availability-changed event on to the detail view model's
 * update handler.
 */
package app.titledetails

import app.catalog.AvailabilityChangedEvent
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity

internal fun TitleDetailsActivity.onAvailabilityChanged(response: AvailabilityChangedEvent) {
    productDetailViewModel.onProductUpdated(response.productShort)
}
