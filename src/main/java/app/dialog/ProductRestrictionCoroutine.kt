/*
 * Routes a loan outcome to the matching LoanDialogs call, sometimes asking the user first to
 * confirm a restricted product. A confirm-loan or confirm-subscription ProductOutcome that is a
 * LoanCountOutcome, and a ProductCountOutcome, each ask when the product is restricted. A -2
 * answer cancels through the credit listener and opens no dialog. A DialogOutcome goes straight to
 * the borrow dialog.
 */
package app.dialog

import android.content.Context
import app.enums.DialogOutcome
import app.enums.LoanCountOutcome
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductCountOutcome
import app.enums.ProductOutcome
import app.enums.ProductOutcomeBase
import app.geofence.confirmRestricted

class ProductRestrictionCoroutine(
    private val context: Context,
    private val event: LoanOutcome,
) {
    suspend fun execute() {
        when (event) {
            is ProductOutcome -> {
                when (event.type) {

                    LoanOutcomeType.CONFIRM_LOAN,
                    LoanOutcomeType.CONFIRM_SUBSCRIPTION -> {

                        // The safe cast lets a ProductOutcome that is not a LoanCountOutcome skip
                        // the check and go straight to the dialog.
                        val loanCount = event as? LoanCountOutcome
                        val product = loanCount?.product

                        if (loanCount != null && product?.isRestricted() == true) {
                            // -2: the user declined the restricted content prompt
                            if (confirmRestricted(context) == -2) {
                                loanCount.creditInfo.listener.onCancel()
                                return
                            }
                        }
                    }

                    else -> {
                    }
                }
                // Reached by every other outcome type, and by a restricted prompt that did not
                // return -2.
                LoanDialogs.showEventDialog(context, event)
            }

            is ProductOutcomeBase -> {

                val productCount = event as? ProductCountOutcome
                val product = productCount?.product

                if (productCount != null && product?.isRestricted() == true) {
                    // Same -2 rule as the loan branch; the return keeps the reservation dialog
                    // from opening after the cancel.
                    if (confirmRestricted(context) == -2) {
                        productCount.creditInfo.listener.onCancel()
                        return
                    }
                }
                LoanDialogs.showReservationEventDialog(context, event)
            }

            is DialogOutcome -> {
                LoanDialogs.showBorrowDialog(context, event)
            }
        }
    }
}
