/*
 * Runs the token request of an OAuth authorization-code exchange as a two-argument suspend lambda.
 * invoke builds a new instance through create, then drives invokeSuspend once with Unit. There is
 * no suspension point, so the request and its execute() call finish inside that single step. Their
 * value, or exception, goes straight back to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import app.context.AppContext
import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class AuthorizationCodeExchangeCoroutine(
    @JvmField val useCase: LoginSsoUseCase,
    @JvmField val issuerConfiguration: IssuerConfigurationRetro,
    @JvmField val state: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AuthorizationCodeExchangeCoroutine(useCase, issuerConfiguration, state, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as AuthorizationCodeExchangeCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure handed in by the starter; invoke always passes success(Unit).
        result.getOrThrow()
        val appRepo = AppContext.getRepository()
        val user = appRepo.authComponent.credentials
        // Arguments go in order: the token endpoint from the issuer configuration, the fixed grant
        // type, the client id, the redirect URI, the state string given at construction, and then
        // the PKCE code verifier held by the use case.
        return user.requestToken(
            issuerConfiguration.token_endpoint,
            "authorization_code",
            "android-client",
            "borrowbox://auth/callback",
            state,
            useCase.codeVerifier
        ).execute()
    }
}
