package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

internal class LoansRefresher(private val fragment: MyLoansFragment) {
    suspend operator fun invoke() {
        // Data is reloaded first so that credits are bound from the latest load.
        MyLoansFragment.loadData(fragment)
        MyLoansFragment.bindCredits(fragment, fragment.loansData.credits)
    }
}
