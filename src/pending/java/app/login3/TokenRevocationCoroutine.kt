/*
 * Revokes the current token as a suspend lambda. invoke builds a new instance through create and
 * runs one step, which asks the app repository's credentials component for revokeToken and returns
 * the value of execute(). There is no suspension, so errors from the request reach the caller
 * directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import app.context.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class TokenRevocationCoroutine(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // New instances are always built with arity 2, whatever arity this one was given.
        return TokenRevocationCoroutine(2, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as TokenRevocationCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val appRepo = AppContext.getRepository()
        val user = appRepo.authComponent.credentials
        return user.revokeToken().execute()
    }
}
