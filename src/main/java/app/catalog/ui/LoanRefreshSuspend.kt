/*
 * Refreshes loans, then turns off the pull-to-refresh spinner.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

suspend fun loanRefreshSuspend(fragment: MyLoansFragment) {
    fragment.subscriptionViewModel.refreshLoans()
    // Runs only after refreshLoans returns; a null binding skips this.
    fragment.binding?.swipeRefresh?.isRefreshing = false
}
