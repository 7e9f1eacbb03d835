/*
 * Coroutine body that fetches ProductShort_OLD entries from the web cache. It runs only when the
 * requested source is EntitySource.ANY. In that case the given ids and the root ids of every
 * MagazineIssue loan are merged without duplicates and looked up under EntitySource.WEB. Any other
 * source returns an empty list without touching the database.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class MagazineIssueLoader(
    private val format: EntitySource,
    private val initialIds: List<String>,
    private val loans: Collection<ProductShort_OLD>,
    private val repository: MyLoansRepository,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2,
    continuation,
), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun create(l: Any?, continuation: Continuation<*>): Continuation<Any?> =
        MagazineIssueLoader(
            this.format,
            this.initialIds,
            this.loans,
            this.repository,
            continuation as Continuation<Any?>,
        )

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as MagazineIssueLoader).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(l: Result<Any?>): Any? {
        ResultKt.throwOnFailure(l)
        val table = if (format == EntitySource.ANY) {
            val mapping = LinkedHashSet<String>()
            // The LinkedHashSet keeps the first-seen order and drops repeats. For example,
            // initialIds [a, b] plus magazine roots [b, c] give [a, b, c].
            mapping.addAll(initialIds)
            // Only loans whose selleVex is MagazineIssue add their root ids; loans of every other
            // kind are ignored.
            val product: List<ProductShort_OLD> = loans.filter { it: ProductShort_OLD ->
                it.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
            }
            // A magazine issue whose root id is null adds nothing.
            val variable = product.mapNotNull(ProductShort_OLD::getRootProductId)
            mapping.addAll(variable)
            val key = MyLoansRepository.TAG
            // The lookup always goes to WEB, even though the incoming source was ANY.
            val t: EntitySource =
                (EntitySource.WEB)
            val subscription: Map<String, ProductShort_OLD?> =
                repository.getLoanDatabase().cacheManager.getEntities(ProductShort_OLD::class.java, mapping.toList(), t).entitiesById as Map<String, ProductShort_OLD?>
            // The result follows the iteration order of entitiesById, not the order of the ids,
            // and any null values in the map stay in the list.
            subscription.values.toList()
        } else {
            emptyList()
        }
        return table
    }
}
