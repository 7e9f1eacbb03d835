/*
 * Suspends a coroutine until an AuthorizationRedirectTask reports back through an
 * ApiResultCallback. The task is built from the issuer configuration, the state string, and the
 * use case's own state and PKCE code challenge. It is queued on the app repository, and the value
 * the callback resumes with becomes the coroutine's result. invoke builds a new instance through
 * create and starts it at step 0; a later resume enters step 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import app.context.AppContext
import app.log.AppLog
import app.startup2.ApiResultCallback
import app.task3.AuthorizationRedirectTask
import app.task3.BaseTask
import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class IssuerConfigurationCoroutine(
    @JvmField val useCase: LoginSsoUseCase,
    @JvmField val issuerConfiguration: IssuerConfigurationRetro,
    @JvmField val state: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Step counter: 0 before the first run and 1 once the task is queued. It is set to 1 before
     * suspending so that a resume lands in the branch that only unwraps the result.
     */
    @JvmField var label:Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return IssuerConfigurationCoroutine(useCase, issuerConfiguration, state, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as IssuerConfigurationCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // Suspends until the redirect task reports its result through the callback.
                val cont = CancellableContinuationImpl(intercepted(), 1)
                // Runs before the continuation is handed to the callback, so that it is tied to
                // the cancellation of the enclosing job.
                cont.initCancellability()

                val task: BaseTask = AuthorizationRedirectTask(
                    ApiResultCallback(2, cont),
                    issuerConfiguration,
                    state,
                    useCase.state,
                    useCase.codeChallenge
                )

                val appRepo = AppContext.getRepository()
                AppLog.logInfo("Adding GetSSOAuthEndpointDataKrakenTask")
                // enqueue sets the task's delegate before handing it to the task handler.
                appRepo.enqueue(task)

                // If the coroutine is cancelled while waiting, the queued task is told to stop
                // through onCancel.
                cont.invokeOnCancellation { task.onCancel() }
                // getResult returns COROUTINE_SUSPENDED while the callback has not fired yet. If
                // the task already resumed the continuation during enqueue, its value comes back
                // here at once, or its failure is thrown.
                val outcome = cont.getResult()
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return outcome
            }
            // Resumed by the callback: returns its value, or rethrows the exception it resumed
            // with.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
