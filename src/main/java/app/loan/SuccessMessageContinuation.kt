/*
 * Passes the stored message to the listener's onLoanError callback when invoked.
 */
package app.loan

class SuccessMessageContinuation(
    private val loanContext: LoanContext,
    private val message: String,
) {
    suspend fun invoke() {
        loanContext.listener.onLoanError(message)
    }
}
