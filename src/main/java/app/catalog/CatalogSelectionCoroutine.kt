/*
 * Passes an availability change's product to the filter view model.
 */
package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment

internal suspend fun CatalogFragment.applyCatalogSelection(selection: AvailabilityChangedEvent) {
    filterViewModel.onProductUpdated(selection.productShort)
}
