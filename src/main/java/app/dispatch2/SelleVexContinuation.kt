@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption state for fetchLoanPage. Format, source, offset and limit are kept in the saved
 * fields across a suspension.
 */
internal class SelleVexContinuation(
    private val repository: MyLoansRepository,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var savedRepository: MyLoansRepository? = null
    var savedFormat: ProductShort_OLD.SelleVex? = null
    var savedSource: EntitySource? = null
    var savedOffset = 0
    var savedLimit = 0
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed from this continuation
        resumeState = resumeState or Int.MIN_VALUE
        // A resume carries the finished call's outcome, which is handed on to the caller.
        return result.getOrThrow()
    }
}
