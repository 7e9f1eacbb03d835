/*
 * Runs owner.needsVersionMigration() as a suspend call with this object as its completion, after
 * saving the incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class KnownUsersResumeI(
    internal val owner: AppStateStore,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var savedStore: AppStateStore? = null

    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets bit 31 and keeps the low bits, so label 0 becomes
        // Int.MIN_VALUE.
        label = label or Int.MIN_VALUE
        return (suspend { owner.needsVersionMigration() }).startCoroutineUninterceptedOrReturn(this)
    }
}
