/*
 * Runs owner.isWishlistSyncStale() as a suspend call with this object as its completion, after
 * saving the incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class BalloonResumeL(
    internal val owner: SyncRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var savedRepository: SyncRepository? = null
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Yields the call's value directly, or COROUTINE_SUSPENDED when the call suspends and
        // resumes this object later.
        return (suspend { owner.isWishlistSyncStale() }).startCoroutineUninterceptedOrReturn(this)
    }
}
