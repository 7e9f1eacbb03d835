/*
 * Runs the same two steps as LoansLoader: build the loan items, then update the credits header
 * from the credits held in loansData.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal class LoansRefresher(private val fragment: MyLoansFragment) {
    suspend operator fun invoke() {
        MyLoansFragment.buildLoanItems(fragment)
        MyLoansFragment.updateCreditsHeader(fragment, fragment.loansData.credits as Map<ProductShort_OLD.SelleVex, Int>)
    }
}
