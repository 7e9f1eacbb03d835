/*
 * Holds the locals that loginWithDetails keeps across a suspension, plus the resume result and the
 * step label. On resume, invokeSuspend records the result, marks the label and calls
 * loginWithDetails again with null for both arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginPasswordUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for LoginPasswordUseCase.loginWithDetails.
internal class LoginDetailsContinuation(
    @JvmField val useCase: LoginPasswordUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var savedState:Any? = null

    @JvmField var loginDetails:LoginDetails? = null

    @JvmField var loginInformation:LoginInformation? = null

    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this object as resumed while keeping the step number in the
        // low bits, the usual Kotlin coroutine convention; for example, step 1 becomes 0x80000001.
        this.label = this.label or Int.MIN_VALUE
        return useCase.loginWithDetails(null, null, this)
    }
}
