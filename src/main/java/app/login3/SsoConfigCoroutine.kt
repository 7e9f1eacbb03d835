/*
 * Loads the SSO configuration for a state string by delegating to SsoConfigLoader.load with the
 * use case's Android context. invoke builds a new instance through create and runs step 0, which
 * calls the loader with this object as its continuation. If the loader suspends, its resume
 * re-enters at step 1 and the loaded value is returned; otherwise the value returns at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login3

import android.content.Context
import app.startup2.SsoConfigLoader
import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SsoConfigCoroutine(
    @JvmField val state: String,
    @JvmField val useCase: LoginSsoUseCase,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the loader is called and 1 after, so a resume never calls the loader twice.
     */
    @JvmField var label:Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SsoConfigCoroutine(state, useCase, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as SsoConfigCoroutine)
        return completion.invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val context = useCase.context
                label = 1
                // The function reference is cast to a plain three-argument function so that the
                // continuation can be passed by hand. If the reference is not a Function3, the
                // cast throws ClassCastException.
                val outcome = (SsoConfigLoader::load as Function3<Context, String, Continuation<Any?>, Any?>)(context, state, this)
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
