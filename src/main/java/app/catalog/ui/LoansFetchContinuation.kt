package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

// Reloads the loans through the fragment's view model.
internal suspend fun loansFetchContinuation(outerFragment: MyLoansFragment) {
    // Nothing else runs here, so a failure in refreshLoans propagates to the caller.
    outerFragment.subscriptionViewModel.refreshLoans()
}
