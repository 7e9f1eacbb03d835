/*
 * Checks access for the request's context; if granted, reports an instant-borrow outcome whose
 * dismiss listener wraps onDenied, otherwise calls onDenied directly.
 */
package app.loan

import app.changepassword.AccessChecker
import app.dialog.DismissListener
import app.enums.DialogOutcome
import app.enums.InstantBorrowOutcomeType

class BorrowConfirmContinuation(
    private val request: LoanRequest,
    private val onDenied: () -> Unit,
) {
    suspend fun invoke() {
        val allowed = AccessChecker(request.context).checkAccess()
        if (allowed) {
            request.onResult(
                DialogOutcome(InstantBorrowOutcomeType.INSTANT_BORROW, DismissListener(onDenied, 2), "", 0)
            )
        } else {
            onDenied()
        }
    }
}
