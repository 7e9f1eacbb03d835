/*
 * Carries startSsoLogin across a suspension: a saved use case, a string, a value, the resume
 * result and a step label. On resume, invokeSuspend stores the result, marks the label and calls
 * startSsoLogin again with null for both arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for LoginSsoUseCase.startSsoLogin.
internal class SsoLoginContinuation(
    @JvmField val useCase: LoginSsoUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var savedUseCase:LoginSsoUseCase? = null

    @JvmField var savedString:String? = null

    @JvmField var savedValue:Any? = null

    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resume; the low bits keep the step number.
        this.label = this.label or Int.MIN_VALUE
        return useCase.startSsoLogin(null, null, this)
    }
}
