/*
 * Runs a password login as a two-argument suspend lambda with a single step. invoke builds a new
 * instance through create, and invokeSuspend fetches the credentials component from the app
 * repository. It calls getLogin with the stored password details and returns what execute() gives.
 * Nothing suspends, so any exception from the request reaches whoever invoked the lambda directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import app.context.AppContext
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class PasswordLoginCoroutine(@JvmField val password: LoginDetailsPassword, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PasswordLoginCoroutine(password, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as PasswordLoginCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in; invoke always passes success(Unit).
        result.getOrThrow()
        val repository = AppContext.getRepository()
        val userInfoApi = repository.authComponent.credentials
        return userInfoApi.getLogin(password).execute()
    }
}
