package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import app.library.PageState

// Reloads the magazines, shows the loading page and re-selects the current magazine.
internal suspend fun resetMagazines(magazinesFragment: MyMagazinesFragment) {
    val firstVisit = MyMagazinesFragment.firstVisit
    // Loading starts before the page shows its loading state; the id is then posted so observers
    // re-select the magazine.
    magazinesFragment.loadMyMagazines()
    magazinesFragment.magazinesViewModel.setState(PageState.LoadingPage)
    val magazinesViewModel = magazinesFragment.magazinesViewModel
    val magazineId = magazinesFragment.magazineId
    magazinesViewModel.selectedRootProductId.postValue(magazineId)
}
