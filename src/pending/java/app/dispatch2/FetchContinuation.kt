/*
 * Continuation state for repository.fetch: each resume stores the delivered Result and calls fetch
 * again with a null argument and this instance. It returns whatever that call returns, which may
 * be a suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchContinuation(
    private val repository: MyLoansRepository, continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.fetch(
            null, this
        )
    }
}
