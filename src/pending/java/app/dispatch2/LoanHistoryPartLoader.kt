/*
 * Coroutine body that reads one LoanHistoryPart from the loan database cache. It builds a
 * CompoundId from the format and the two ints, then asks the cache manager for entities of that
 * type under that single id from the given source. It returns the first element of the answer. It
 * never suspends on its own, so it completes within the call to invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId
import com.google.android.gms.common.wrappers.a_2
import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class LoanHistoryPartLoader(
    private val firstId: Int,
    private val secondId: Int,
    private val repository: MyLoansRepository,
    private val source: EntitySource,
    private val format: ProductShort_OLD.SelleVex,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Copies every constructor value into a new instance bound to completion; the first argument
     * is ignored.
     */
    override fun create(`object`: Any?, completion: Continuation<*>): Continuation<Any?> =
        LoanHistoryPartLoader(
            firstId, secondId, repository, source, format, completion as Continuation<Any?>
        )

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as LoanHistoryPartLoader).invokeSuspend(
            Result.success(Unit)
        )

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // A failed start Result is rethrown before any lookup is made.
        ResultKt.throwOnFailure(value)
        // For firstId 3 and secondId 7, the only lookup key is CompoundId(format, 3, 7).
        val input = CompoundId(format, (firstId), (secondId))
        val key = MyLoansRepository.TAG
        // The one-element list is passed in the Collection<String> slot that getEntities takes.
        return repository.getLoanDatabase().cacheManager.getEntities(
            LoanHistoryPart::class.java,
            listOf(
                input
            ) as Collection<String>, source
        ).first()
    }
}
