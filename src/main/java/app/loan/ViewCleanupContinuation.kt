/*
 * Shows the request's progress dialog when invoked; it holds nothing else.
 */
package app.loan

class ViewCleanupContinuation(
    private val request: LoanRequest,
) {
    suspend fun invoke() {
        request.progressDialog.show()
    }
}
