/*
 * Runs owner.getTextsOrThrow2(key) as a suspend call with this object as its completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class ThemeResumeL(
    internal val owner: CustomizationRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var key: String? = null
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // A re-entry with bit 31 set returns the delivered value or rethrows its failure rather
        // than calling again.
        if ((label and Int.MIN_VALUE) != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        // key must be assigned first; a null key makes key!! throw NullPointerException.
        return (suspend { owner.getTextsOrThrow2(key!!) }).startCoroutineUninterceptedOrReturn(this)
    }
}
