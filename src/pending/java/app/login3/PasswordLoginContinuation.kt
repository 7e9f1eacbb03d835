/*
 * Carries loginWithPassword across a suspension: the use case, the password login details, the
 * login information, the resume result and a step label. On resume, invokeSuspend records the
 * result, marks the label and calls loginWithPassword again with null for both arguments and this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginPasswordUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for LoginPasswordUseCase.loginWithPassword.
internal class PasswordLoginContinuation(
    @JvmField val useCase: LoginPasswordUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var savedUseCase:LoginPasswordUseCase? = null

    @JvmField var loginDetails:LoginDetailsPassword? = null

    @JvmField var loginInformation:LoginInformation? = null

    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resume and leaves the step number in the low bits; for example,
        // step 1 becomes 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        return useCase.loginWithPassword(null, null, this)
    }
}
