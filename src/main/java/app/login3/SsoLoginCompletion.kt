/*
 * Finishes an SSO login on the UI side. It marks the use case's session as ready, publishes the
 * given one-shot session state on the login repository's live data, then starts StartUpActivity
 * from the use case's context. The repository comes from DependencyProvider.tertiaryProvider, the
 * user repository provider, and is cast to LoginRepository. Step 0 never suspends, so control
 * falls through to the activity launch within the same call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import android.content.Intent
import app.once.OneShotValue
import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SsoLoginCompletion(
    @JvmField val useCase: LoginSsoUseCase,
    @JvmField val sessionState: OneShotValue,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label:Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SsoLoginCompletion(useCase, sessionState, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as SsoLoginCompletion)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                useCase.isSessionReady = true
                // If the provider returns something that is not a LoginRepository, the cast below
                // throws ClassCastException before the state is published. LiveData.setValue must
                // be called on the main thread, so this lambda has to run there.
                val repository = DependencyProvider.tertiaryProvider.invoke()
                label = 1
                (repository as LoginRepository).loginStateLiveData.setValue(sessionState)
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val intent = Intent(useCase.context, StartUpActivity::class.java)
        // SINGLE_TOP reuses a StartUpActivity already at the top of its task instead of stacking
        // another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        useCase.context.startActivity(intent)
        return kotlin.Unit
    }
}
