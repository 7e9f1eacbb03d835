package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.bravato.BorrowBoxLibrary.R

// Hides the subscribe menu item when the current magazine already has a subscription.
internal suspend fun magazineSubscribeMenu(outerFragment: MyMagazinesFragment) {
    val firstVisit = MyMagazinesFragment.firstVisit
    val magazinesViewModel = outerFragment.magazinesViewModel
    val productId = outerFragment.magazineId
    val hasSubscription = magazinesViewModel.hasSubscription(productId)
    val menu = outerFragment.menu
    // With no menu yet, the subscription check still runs but no item visibility changes.
    if (menu != null) {
        menu.findItem(R.id.menu_item_magazine_subscribe).isVisible = !hasSubscription
    }
}
