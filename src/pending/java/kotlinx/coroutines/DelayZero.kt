/*
 * Holds the fields of a suspended CoroutineLauncher.runWithTimeLimit call; invokeSuspend stores
 * the resumed value in result, flags label, and re-enters runWithTimeLimit with 0L, null and this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import org.slf4j.helpers.CoroutineLauncher

// Saved state of a suspended CoroutineLauncher.runWithTimeLimit call
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class TimeLimitContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var block: Function2<*, *, *>? = null

    @JvmField
    var ref: Ref.ObjectRef<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE
        // Returns whatever runWithTimeLimit returns, so a further suspension passes straight up to
        // the caller.
        return CoroutineLauncher.runWithTimeLimit(0L, null, this)
    }
}
