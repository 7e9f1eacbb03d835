/*
 * Keeps the suspended state of LoginSsoUseCase.finishSsoLogin between its suspension points. Each
 * resumption stores the incoming result, flags the label and calls finishSsoLogin again with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for LoginSsoUseCase.finishSsoLogin.
internal class SsoFlowContinuation(
    @JvmField val useCase: LoginSsoUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var savedFirst:Any? = null

    @JvmField var savedSecond:Any? = null

    @JvmField var savedSerializable:Serializable? = null

    @JvmField var savedThird:Any? = null

    @JvmField var savedFourth:Any? = null

    @JvmField var savedFifth:Any? = null

    @JvmField var savedSixth:Any? = null

    @JvmField var savedString:String? = null

    /**
     * Outcome of the awaited call, written before finishSsoLogin is re-entered so that it can read
     * it.
     */
    var result:Result<Any?> = Result.success(null)

    @JvmField var label:Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption. The saved fields hold finishSsoLogin's values across
        // each suspension point.
        this.label = this.label or Int.MIN_VALUE
        // finishSsoLogin gets null for its three arguments, so its state on resumption must come
        // from the fields of this object.
        return useCase.finishSsoLogin(null, null, null, this)
    }
}
