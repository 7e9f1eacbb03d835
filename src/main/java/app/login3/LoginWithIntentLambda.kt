/*
 * Adapts LoginUseCase.loginWithIntent to a three-argument suspend function taking a username, a
 * password and a continuation. invoke builds a new instance bound to the caller's continuation,
 * stores the two credentials on it and runs step 0. Step 0 starts the login call with this object
 * as its completion. If that call suspends, its later resume re-enters at step 1 and returns the
 * result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.content.Intent
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

internal class LoginWithIntentLambda(
    @JvmField val useCase: LoginUseCase,
    @JvmField val intent: Intent,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    @JvmField var label:Int = 0

    @JvmField var usernameArg:String? = null

    @JvmField var passwordArg:String? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val completion = LoginWithIntentLambda(useCase, intent, p3 as Continuation<Any?>)
        completion.usernameArg = (p1 as String?)
        completion.passwordArg = (p2 as String?)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Credentials are copied to locals before the call. A null username or password
                // makes the !! below throw NullPointerException before any login starts.
                val username = usernameArg
                val password = passwordArg
                usernameArg = null
                label = 1
                // label is already 1 here, so a resume after suspension takes the branch that
                // unwraps the result instead of starting the login again.
                val outcome = (suspend { useCase.loginWithIntent(intent, username!!, password!!) }).startCoroutineUninterceptedOrReturn(this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return outcome
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
