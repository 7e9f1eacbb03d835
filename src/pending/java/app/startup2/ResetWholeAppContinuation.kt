// ContinuationImpl is internal to the Kotlin runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Each resume stores the outcome, marks label with its sign bit, and calls resetEntireApp with
 * itself as continuation, returning that call's value or its suspension marker.
 */
internal class ResetWholeAppContinuation(
    val loginRepository: LoginRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedLoginRepository: LoginRepository? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return loginRepository.resetEntireApp(this)
    }
}
