/*
 * Resume state for repository.loadLoans. Each resume records the delivered Result, flags
 * resumeState and calls loadLoans again with null and this instance, returning that call's value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadLoansContinuation(
    private val repository: MyLoansRepository, continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedRepository: MyLoansRepository? = null
    /**
     * Not read in invokeSuspend; the resume call passes null in its place.
     */
    var source: EntitySource? = null
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.loadLoans(
            null, this
        )
    }
}
