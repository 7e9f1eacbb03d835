@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.slf4j.helpers.CoroutineLauncher

// Saved state of a suspended CoroutineLauncher.suspendIteration call
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class SuspendIterationContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var iterator: Iterator<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE
        // Runs the call again with this object, so it works from the saved fields and label
        // instead of fresh arguments.
        return CoroutineLauncher.suspendIteration(null, this)
    }
}
