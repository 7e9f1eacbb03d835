/*
 * Forwards the stored message to the reserve context's response error callback.
 */
package app.loan

class ErrorMessageContinuation(
    private val reserveContext: ReserveContext,
    private val message: String,
) {
    fun invoke() {
        reserveContext.response.onReserveError(message)
    }
}
