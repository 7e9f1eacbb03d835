/*
 * Runs owner.getTextsOrDefault2(key, defaultValue) as a suspend call with this object as its
 * completion, after saving the incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class ThemeResumeM(
    internal val owner: CustomizationRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var key: String? = null
    internal var defaultValue: String? = null
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Both key and defaultValue must be assigned first; either being null throws
        // NullPointerException before the call.
        return (suspend { owner.getTextsOrDefault2(key!!, defaultValue!!) }).startCoroutineUninterceptedOrReturn(this)
    }
}
