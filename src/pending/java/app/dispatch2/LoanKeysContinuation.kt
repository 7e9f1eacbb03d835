/*
 * Resume state for repository.loadLoanKeys. Each resume stores the delivered Result, sets the top
 * bit of resumeState and calls loadLoanKeys again with null and this instance, returning that
 * call's value or marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoanKeysContinuation(
    private val repository: MyLoansRepository, continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedRepository: MyLoansRepository? = null
    var savedKey: String? = null
    /**
     * savedKey, savedIds and the four savedValue fields are not read in this class; the resume
     * call passes only null and this.
     */
    var savedIds: List<*>? = null
    var savedValue1: Any? = null
    var savedValue2: Any? = null
    var savedValue3: Any? = null
    var savedValue4: Any? = null
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.loadLoanKeys(
            null, this
        )
    }
}
