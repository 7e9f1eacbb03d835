/*
 * Rebuilds the fragment's loan items first, then updates the credits header from
 * loansData.credits, cast to a map of SelleVex to Int counts.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal class LoansLoader(private val fragment: MyLoansFragment) {
    suspend operator fun invoke() {
        MyLoansFragment.buildLoanItems(fragment)
        MyLoansFragment.updateCreditsHeader(fragment, fragment.loansData.credits as Map<ProductShort_OLD.SelleVex, Int>)
    }
}
