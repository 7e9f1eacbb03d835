/*
 * Coroutine body that collects the keys of the favourites marked true and asks the repository to
 * load those ids. A first run (label 0) builds the key list, sets label to 1 and returns whatever
 * loadByIds returns, so a suspension marker or a finished value goes straight to the caller. A
 * resume (label 1) returns the delivered result or rethrows its failure, and any other label
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import com.typesafe.config.impl.f1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class FavouriteKeysLoader(
    private val repository: MyLoansRepository,
    private val favourites: HashMap<String, Boolean>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2,
    continuation,
), Function2<kotlinx.coroutines.CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    /**
     * Builds a fresh instance with the same repository and favourites, bound to the given
     * completion; the first argument is ignored.
     */
    override fun create(l: Any?, continuation: Continuation<*>): Continuation<Any?> =
        FavouriteKeysLoader(this.repository, this.favourites, continuation as Continuation<Any?>)

    override fun invoke(p1: kotlinx.coroutines.CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as FavouriteKeysLoader).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(l: Result<Any?>): Any? {
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            f1_2.Q0(l)
        } else {
            f1_2.Q0(l)
            // Keys are kept in the order the HashMap yields them, so {a=true, b=false, c=true}
            // gives the key list [a, c].
            val rowData = LinkedHashMap<String, Boolean>()
            for (entry in favourites) {
                if (entry.value) {
                    rowData.put(
                        entry.key, entry.value
                    )
                }
            }
            val key =
                rowData.mapNotNull { it.key }
            // Set before the call so that a later resume takes the label-1 branch instead of
            // rebuilding the list.
            this.label = 1
            return repository.loadByIds(
                key, this
            )
        }
        return l.getOrThrow()
    }
}
