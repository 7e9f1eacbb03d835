/*
 * On resume it stores the result, sets the label's sign bit, and calls a_2.s1 with null and
 * itself. It returns whatever that call returns, including a suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package retrofit2

import com.google.android.gms.common.wrappers.a_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class a0_2(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var result: Result<Any?>? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return a_2.s1(null, this)
    }
}
