/*
 * Looks up one product by id on the IO dispatcher. When the cache returns anything, it hands the
 * first entity to the fragment's loans view model together with a MagazinesLoanListener.
 * MyMagazinesLoadCoroutine wraps the call as a suspend lambda and ignores its scope.
 */
package app.catalog.ui

import android.content.Context
import app.access.CacheResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadMagazineIssues(productId: String, context: MyMagazinesFragment, coroutineContext: Context?) {
    val cacheResult: CacheResult? = withContext(Dispatchers.IO) { queryProductShort(productId) }
    // A null result or an empty map ends the call without touching the view model.
    if (cacheResult != null) {
        val entity_list = cacheResult.entitiesById.values
        if (!entity_list.isEmpty()) {
            val loanListener = MagazinesLoanListener(context, cacheResult, 1)
            // The first value is cast to ProductShort_OLD, and coroutineContext must be non-null
            // here because of the !!.
            context.loansViewModel.loadProduct(cacheResult.entitiesById.values.toList()[0] as ProductShort_OLD, coroutineContext!!, loanListener)
        }
    }
}

/** The reserve flow as a coroutine body for launchWhenResumed (MyMagazinesReceiver). */
internal class MyMagazinesLoadCoroutine(
    private val productId: String,
    private val fragment: MyMagazinesFragment,
    private val ctx: Context?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadMagazineIssues(productId, fragment, ctx)
}
