/*
 * Carries autoLogin across a suspension with only a resume result and a step label. On resume,
 * invokeSuspend stores the result, marks the label and calls autoLogin again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for LoginUseCase.autoLogin.
internal class LoginUseCaseFlowContinuation(
    @JvmField val useCase: LoginUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resume while the low bits keep the step number.
        this.label = this.label or Int.MIN_VALUE
        return useCase.autoLogin(this)
    }
}
