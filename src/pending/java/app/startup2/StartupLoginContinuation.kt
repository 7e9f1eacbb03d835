// ContinuationImpl is internal to the Kotlin runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import app.account.AuthRepositoryHolder
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Each resume stores the outcome, sets label's sign bit, and calls login with null for both
 * leading arguments and itself as continuation; whatever login returns, including
 * COROUTINE_SUSPENDED, is returned unchanged.
 */
internal class StartupLoginContinuation(
    val loginRepository: LoginRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedLoginRepository: LoginRepository? = null
    var loginUseCase: LoginUseCase? = null
    var loginResult: LoginResult? = null
    var repository: AuthRepositoryHolder? = null
    var userRepository: AuthRepositoryHolder? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return loginRepository.login(null, null, this)
    }
}
