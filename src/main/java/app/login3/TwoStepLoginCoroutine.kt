/*
 * Control moves through labels 0, 1 and 2. Label 0 yields, and label 1 is the resume after that
 * yield; both then fall through to call the action. Label 2 is the resume after the action
 * suspends, and it writes the value the action resumed with into the same ref.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import kotlinx.coroutines.yield
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

/**
 * Yields first, then calls action with the credentials and stores its result in
 * source.element.
 */
internal class TwoStepLoginCoroutine(
    @JvmField val source: Ref.ObjectRef<Any?>,
    @JvmField val action: Function3<String, String, Continuation<Any?>, Any?>,
    @JvmField val username: String,
    @JvmField val password: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Keeps the target ref across the action's suspension so that the label 2 branch can write to
     * it; set just before the action is called.
     */
    @JvmField var holder: Ref.ObjectRef<Any?>? = null

    @JvmField var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return TwoStepLoginCoroutine(source, action, username, password, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as TwoStepLoginCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // The kotlinx yield lets other coroutines on the dispatcher run and throws
                // CancellationException if the job is cancelled. On suspension, the resume comes
                // back with label 1.
                if ((suspend { yield() }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            2 -> {
                val target = holder
                val richPromise = result.getOrThrow()
                target!!.element = richPromise
                return kotlin.Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        this.holder = source
        val target = source
        label = 2
        // label is already 2, so a suspending action resumes into the branch above. An action that
        // returns directly has its value stored just below instead.
        val richPromise = action.invoke(username, password, this)
        if (richPromise === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        target.element = (richPromise)
        return kotlin.Unit
    }
}
