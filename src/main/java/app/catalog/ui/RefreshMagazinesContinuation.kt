package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyMagazinesBinding
import app.dispatch2.MyLoansRepository

// Refresh body launched from MyMagazinesFragment: shows the first child of the animator,
// invalidates the loans, re-selects the magazine and stops the refresh indicator.
internal suspend fun refreshMagazines(magazinesFragment: MyMagazinesFragment) {
    val firstVisit = MyMagazinesFragment.firstVisit
    val binding = magazinesFragment.binding as FragmentMyMagazinesBinding?
    binding?.animator?.let { animator ->
        if (animator.displayedChild != 0) {
            animator.displayedChild = 0
        }
    }
    val viewModel = magazinesFragment.magazinesViewModel
    viewModel.myLoansRepository.invalidateLoans()
    // postValue can be called off the main thread; observers receive the id later on the main
    // thread.
    viewModel.selectedRootProductId.postValue(magazinesFragment.magazineId)
    (magazinesFragment.binding as FragmentMyMagazinesBinding?)?.swipeRefresh?.isRefreshing = false
}
