/*
 * Carries loginWithCredentials across a suspension: a result ref, the resume result and a step
 * label. On resume, invokeSuspend stores the result, marks the label and calls
 * loginWithCredentials again with a null argument and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation state for LoginUseCase.loginWithCredentials.
internal class LoginUseCaseContinuation(
    @JvmField val useCase: LoginUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var resultRef:Ref.ObjectRef<*>? = null

    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resume; the low bits keep the step, so step 2 becomes 0x80000002.
        this.label = this.label or Int.MIN_VALUE
        return useCase.loginWithCredentials(null, this)
    }
}
