/*
 * Coroutine body that reads the MyLoans singleton from the loan database for the given source. It
 * starts a background follow-up in the caller's scope and returns the singleton without waiting
 * for that follow-up.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import app.access.SingletonResult
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Loads the MyLoans singleton from source, passes it to a LoansFetcher through launch, and returns
 * it.
 */
internal class LoansFetchAction(
    private val repository: MyLoansRepository,
    private val source: EntitySource,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Set only by create. invokeSuspend casts it to CoroutineScope, so the launch runs in the
     * scope this lambda was invoked with.
     */
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
        val v2 = LoansFetchAction(this.repository, this.source, completion as Continuation<Any?>)
        v2.scope = value
        return v2
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as LoansFetchAction).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // A failed start Result is rethrown before the database is read.
        ResultKt.throwOnFailure(value)
        val coroutineScope = scope as CoroutineScope
        val key = MyLoansRepository.TAG
        // Loaded before the launch, so the fetcher and the caller get the same result object.
        val singletonResult: SingletonResult =
            repository.getLoanDatabase().getSingleton(
                MyLoans::class.java,
                source,
            )
        // launch returns at once, so this body never suspends. The LoansFetcher runs later in the
        // scope, and any error it raises is not seen by this return.
        coroutineScope.launch(
            block = LoansFetcher(
                repository, singletonResult, null
            ) as suspend CoroutineScope.() -> Unit,
        )
        return singletonResult
    }
}
