// ContinuationImpl is internal to the Kotlin runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * When resumed, stores the outcome and starts resetManager.reset() with itself as the
 * continuation; a return other than COROUTINE_SUSPENDED makes the base class resume completion.
 */
internal class StartupContinuation(
    val resetManager: ResetManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedResetManager: ResetManager? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the low bits: label 1 becomes 0x80000001, that is
        // -2147483647.
        label = label or Int.MIN_VALUE
        return (suspend { resetManager.reset() }).startCoroutineUninterceptedOrReturn(this)
    }
}
