// ContinuationImpl is internal to the Kotlin runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Each resume stores the outcome, sets label's sign bit, and calls loadSavedLogin with itself, so
 * that method resumes here and its return passes straight back.
 */
internal class SessionContinuation(
    val startupCoordinator: StartupCoordinator,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedStartupCoordinator: StartupCoordinator? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return startupCoordinator.loadSavedLogin(this)
    }
}
