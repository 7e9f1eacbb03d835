/*
 * After a loan outcome, reloads the catalog's filtered product on success and then always shows
 * the outcome dialog.
 */
package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import app.dialog.LoanDialogs
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductOutcome

internal suspend fun CatalogFragment.handleLoanOutcome(loanEvent: LoanOutcome) {
    if (loanEvent.type == LoanOutcomeType.LOAN_SUCCESSFUL) {
        (loanEvent as? ProductOutcome)?.product?.id?.let {
            val productId = filterViewModel.productId

            if (productId != null) {
                filterViewModel.loadProductById(productId)
            }
        }
    }

    LoanDialogs.showEventDialog(this.requireContext(), loanEvent)
}
