/*
 * Coroutine body that loads subscriptions for one NetworkType2 request through the repository and
 * maps each SubscriptionEntryModel to its root product id. The first run sets label 1 and calls
 * loadSubscriptions with this instance, returning the marker if that call suspends. Either a
 * result that is ready at once or a later resume with label 1 reaches the same mapping step. There
 * it yields one id per subscription, in iteration order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.typesafe.config.impl.f1_2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class SubscriptionRootIds(
    private val repository: MyLoansRepository,
    private val request: NetworkType2,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
        return SubscriptionRootIds(this.repository, request, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SubscriptionRootIds).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(s: Result<Any?>): Any? {
        val outcome: Any?
        val itr = this.label
        if (itr != 0) {
            val res = 1
            // 1 is the only valid resume label; anything else throws.
            if (itr != res as Int) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            f1_2.Q0(s)
            // Rethrows a failed load, otherwise takes the loaded subscriptions.
            outcome = s.getOrThrow()
        } else {
            f1_2.Q0(s)
            // Set before the call so that a resume skips the call and goes straight to mapping.
            this.label = 1
            outcome = this.repository.loadSubscriptions(request, this as Continuation<Any?>)
            if (outcome === COROUTINE_SUSPENDED
            ) {
                return COROUTINE_SUSPENDED
            }
        }
        // The loaded value is taken as an iterable of subscriptions; a value of any other type
        // fails with a cast exception.
        val records = outcome as Iterable<SubscriptionEntryModel>
        // Sized to the collection when the size is known, for example 4 subscriptions give
        // capacity 4; another iterable starts at 10 and grows as needed.
        val destination = ArrayList<Any?>(if (records is Collection<*>) records.size else 10)
        val destinationIterator = records.iterator()
        while (destinationIterator.hasNext()) {
            val item = destinationIterator.next()
            val model = item as SubscriptionEntryModel
            // Each root id is added as returned, so a subscription with a null root id still adds
            // one entry.
            destination.add(model.getRootProductId())
        }
        return destination
    }
}
