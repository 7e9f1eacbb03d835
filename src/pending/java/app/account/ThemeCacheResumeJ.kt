package app.account

import kotlin.coroutines.Continuation

/**
 * Resumes isLoginRequired; setting the sign bit on label tells it this frame is resuming.
 */
internal class ThemeCacheResumeJ(
    internal val owner: LoginRepository,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    internal var result: Result<Any?> = Result.success(null)
    internal var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.isLoginRequired(this)
    }
}
