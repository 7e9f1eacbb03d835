/*
 * Shows the request's progress dialog when invoked; no other state is used.
 */
package app.loan

class ViewCleanupContinuation2(
    private val request: LoanRequest,
) {
    suspend fun invoke() {
        request.progressDialog.show()
    }
}
