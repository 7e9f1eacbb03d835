/*
 * Wraps an optional callback and passes it null when invoked.
 */
package app.sync2

class CallbackInvoker(private val callback: ((Any?) -> Unit)?) {
    suspend operator fun invoke() {
        callback?.invoke(null)
    }
}
