/*
 * Looks up a product by id and, if any entity comes back, hands the first one to the loans view
 * model to load. The lookup runs on Dispatchers.Default, and a null or empty result ends the flow
 * with no loading step.
 */
package app.catalog.ui

import android.content.Context
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun magazineEntityLoader(
    it: String, fragment: MyMagazinesFragment, ctx: Context?
) {
    withContext(Dispatchers.Default) {
        // The block's result is the lookup result, and the let below only runs when it is not
        // null.
        productLoadSuspend(it)

    }?.let { result ->
        result.entitiesById.values.takeIf { it.isNotEmpty() }?.let {
            val loanListener =
                MagazinesLoanListener(fragment, result, 0)
            // The first entity in map iteration order is taken; the ctx!! assertion fails if no
            // context was given.
            fragment.loansViewModel.loadProduct(
                result.entitiesById.values.toList()[0] as ProductShort_OLD, ctx!!, loanListener
            )
        }
    }
}

/** The borrow flow as a coroutine body for launchWhenResumed (MyMagazinesReceiver). */
internal class MagazineEntityLoader(
    private val productId: String,
    private val fragment: MyMagazinesFragment,
    private val ctx: Context?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope and the completion argument are unused; the work is the same as calling
     * magazineEntityLoader directly.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = magazineEntityLoader(productId, fragment, ctx)
}
