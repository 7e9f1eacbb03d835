/*
 * Resume state for repository.loadEntries. invokeSuspend stores the delivered Result and flags
 * resumeState, then calls loadEntries again with two nulls and this instance, returning that
 * call's value or suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadEntriesContinuation(
    private val repository: MyLoansRepository,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var savedValue: Any? = null
    var savedKey: Serializable? = null
    var savedIds: Any? = null
    var result: Any? = null
    /**
     * Or-ing in Int.MIN_VALUE sets only the top bit, so the lower bits are kept; for example, 1
     * becomes 0x80000001.
     */
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        return repository.loadEntries(
            null, null, this
        )
    }
}
