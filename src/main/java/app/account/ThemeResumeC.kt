/*
 * Runs owner.getCustomizedElement(style) as a suspend call with this object as its completion,
 * after saving the incoming result and flagging label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class ThemeResumeC(
    internal val owner: CustomizationRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var style: StyleDefinition? = null
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // style must be assigned before this runs; a null style makes style!! throw
        // NullPointerException before getCustomizedElement is reached.
        return (suspend { owner.getCustomizedElement(style!!) }).startCoroutineUninterceptedOrReturn(this)
    }
}
