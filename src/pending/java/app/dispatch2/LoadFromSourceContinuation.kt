/*
 * Resume state for repository.loadFromSource. On resume it stores the delivered Result, flags
 * resumeState and calls loadFromSource again with null, false, false and this instance, returning
 * that call's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadFromSourceContinuation(
    private val repository: MyLoansRepository, continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedRepository: MyLoansRepository? = null
    var savedSource: EntitySource? = null
    /**
     * Both flags start false and are not changed in this class; the resume call passes false for
     * them whatever they hold.
     */
    var savedFlag1: Boolean = false
    var savedFlag2: Boolean = false
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.loadFromSource(
            null, false, false, this
        )
    }
}
