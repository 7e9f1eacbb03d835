/*
 * Runs owner.getText(key) as a suspend call with this object as its completion, after saving the
 * incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class ThemeResumeN(
    internal val owner: CustomizationRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var key: String? = null

    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // key must be assigned first; a null key throws NullPointerException before getText runs.
        return (suspend { owner.getText(key!!) }).startCoroutineUninterceptedOrReturn(this)
    }
}
