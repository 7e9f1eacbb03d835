/*
 * Continuation frame for NavCollector.emit: when resumed, it records the outcome and calls
 * outer.emit(null) again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bookmarks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation(val outer: NavCollector, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

        var result: Result<Any?> = Result.success(null)
        var label = 0
        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            // Sets only the sign bit and keeps the step number in the lower bits: label 1 becomes
            // 0x80000001.
            label = label or Int.MIN_VALUE
            return (suspend { outer.emit(null) }).startCoroutineUninterceptedOrReturn(this)
        }

    }
