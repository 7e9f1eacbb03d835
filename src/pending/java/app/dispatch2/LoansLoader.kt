/*
 * Coroutine body that runs repository.loadLoanData for one source and completes with its value.
 * The first run sets label 1 and starts the load on this continuation, returning either its value
 * or a suspension marker. A resume rethrows a failure or returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import kotlin.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class LoansLoader(
    private val repository: MyLoansRepository,
    private val source: EntitySource,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2, continuation
), Function2<kotlinx.coroutines.CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    override fun create(s: Any?, continuation: Continuation<*>): Continuation<Any?> =
        LoansLoader(this.repository, source, continuation as Continuation<Any?>)

    override fun invoke(p1: kotlinx.coroutines.CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as LoansLoader).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(s: Result<Any?>): Any? {
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultKt.throwOnFailure(s)
        } else {
            ResultKt.throwOnFailure(s)
            // Set before the load starts so that a resume after suspension takes the label-1
            // branch.
            this.label = 1
            val key = MyLoansRepository.TAG
            // Started unintercepted on this instance, so loadLoanData runs in the caller's thread
            // until its first suspension.
            return (suspend { repository.loadLoanData(source) }).startCoroutineUninterceptedOrReturn(this)
        }
        // Reached only on resume, after the failure check, so this returns the loaded value.
        return s.getOrThrow()
    }
}
