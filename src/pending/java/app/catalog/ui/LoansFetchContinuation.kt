package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

// Runs MyLoansFragment.loadLoans without an argument.
internal suspend fun loansFetchContinuation(outerFragment: MyLoansFragment) {
    // Nothing else runs here, so a failure in loadLoans propagates to the caller.
    outerFragment.subscriptionViewModel.refreshLoans()
}
