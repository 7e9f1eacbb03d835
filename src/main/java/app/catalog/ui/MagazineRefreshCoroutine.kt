package app.catalog.ui

import app.catalog.AvailabilityChangedEvent
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment

// Passes the changed product to the view model and reloads the magazines
suspend fun magazineRefresh( fragment: MyMagazinesFragment, event: AvailabilityChangedEvent ): Unit {
    val visit = MyMagazinesFragment.firstVisit
    val viewModel = fragment.loansViewModel
    val product = event.productShort
    // The product update reaches the view model before the reload below, so the reload sees the
    // changed product.
    viewModel.onProductUpdated(product)
    fragment.loadOnResume()
}
