/*
 * Runs owner.putLongValue(key, timestamp) as a suspend call with this object as its completion,
 * after saving the incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class BalloonResumeP(
    internal val owner: SyncRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var key: String? = null
    internal var timestamp: Long = 0
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // key must be assigned first; a null key throws NullPointerException before putLongValue
        // runs, while an unset timestamp stays 0.
        return (suspend { owner.putLongValue(key!!, timestamp) }).startCoroutineUninterceptedOrReturn(this)
    }
}
