/*
 * Resume state for repository.loadLoanHistory. A resume stores the delivered Result, sets the top
 * bit of resumeState, then re-enters loadLoanHistory and returns its value or suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadLoanHistoryContinuation(
    private val repository: MyLoansRepository,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var savedRepository: MyLoansRepository? = null
    var savedKey: Serializable? = null
    /**
     * The resume call passes null, 0, 0 and null rather than savedKey, savedValue or
     * savedRepository; these fields are not read here.
     */
    var savedValue: Serializable? = null
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.loadLoanHistory(
            null, 0, 0, null, this
        )
    }
}
