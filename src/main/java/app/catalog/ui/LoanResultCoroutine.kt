/*
 * After a loan outcome arrives, asks the view model to reload its current product when the outcome
 * is a successful ProductOutcome with a non-null product id, then shows the outcome dialog either
 * way.
 */
package app.catalog.ui

import app.dialog.LoanDialogs
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductOutcome
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment

// Reloads the product after a successful loan, then shows the outcome dialog
suspend fun loanResult( fragment: MyMagazinesFragment, outcome: LoanOutcome ): Unit {
    val visit = MyMagazinesFragment.firstVisit
    // Any other outcome type skips the reload and goes straight to the dialog.
    if (outcome.getType() == LoanOutcomeType.LOAN_SUCCESSFUL) {
        val pOutcome = outcome as? ProductOutcome
        if (pOutcome != null) {
            val product = pOutcome.product
            if (product != null) {
                val id = product.id
                if (id != null) {
                    val viewModel = fragment.loansViewModel
                    val productId = viewModel.productId
                    if (productId != null) {
                        viewModel.loadProductById(productId)
                    }
                }
            }
        }
    }
    // requireContext throws when the fragment has no context, so the dialog step needs an attached
    // fragment.
    val context = fragment.requireContext()
    LoanDialogs.showEventDialog(context, outcome)
}
