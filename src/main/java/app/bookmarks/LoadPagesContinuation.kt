/*
 * Continuation frame for PdfNavSource.loadItems: when resumed, it keeps the outcome in result and
 * calls outer.loadItems() again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bookmarks

import app.flow.IndexedFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

    internal class LoadPagesContinuation(val outer: PdfNavSource,  completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var presenter: PdfNavSource? = null
    var source : IndexedFlow? = null
    var result: Result<Any?> = Result.success(null)
        var label: Int = 0
        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            // Only the sign bit is set, so the step number in the lower bits survives, as in
            // EmitContinuation.
            label = label or Int.MIN_VALUE
            return (suspend { outer.loadItems() }).startCoroutineUninterceptedOrReturn(this)
        }

    }
