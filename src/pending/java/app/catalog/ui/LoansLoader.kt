package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

internal class LoansLoader(private val fragment: MyLoansFragment) {
    suspend operator fun invoke() {
        // Runs after loadData so that bindCredits reads loansData.credits as loadData left it.
        MyLoansFragment.loadData(fragment)
        MyLoansFragment.bindCredits(fragment, fragment.loansData.credits)
    }
}
