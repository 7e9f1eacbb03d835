/*
 * Passes the stored message to the loan context listener's onLoanError.
 */
package app.loan

class ShowMessageContinuation(
    private val loanContext: LoanContext,
    private val message: String,
) {
    suspend fun invoke() {
        loanContext.listener.onLoanError(message)
    }
}
