/*
 * Resumes a suspended call to the repository's getDatabase. On each resume it records the result,
 * sets the label's sign bit, and restarts the call with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResultContinuation(
    val owner: ReaderCounterRepository,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var result: Result<Any?>? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // If the sign bit is already set, the stored result is returned or rethrown directly, so
        // the call is not started again.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        this.label = label or Int.MIN_VALUE
        return (suspend { owner.getDatabase() }).startCoroutineUninterceptedOrReturn(this)
    }
}
