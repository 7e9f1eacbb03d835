/*
 * Refreshes one entry of a product list. The short product is fetched on the IO dispatcher, turned
 * into a list item and added to the fragment returned by the presenter's listener. A coroutine
 * class wraps this so it can be launched with a scope.
 */
package app.titledetails

import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductListPresenter.updateListItem(productId: String) {
    try {
        val model = withContext(Dispatchers.IO) {
            lookupRemote(productId)
        } as ProductShort_OLD?
        val fragment = listener.get()
        if (fragment != null) {
            // A null model is still handed to toListItem, together with the presenter's
            // available-only setting.
            val item = toListItem(model, state.availableOnly)
            (fragment as ProductListFragment).addGuiData(item)
        }
    } catch (error: Exception) {
        // Any exception from the lookup, the conversion or the cast to ProductListFragment is
        // reported and swallowed, so the coroutine ends normally.
        AppLog.reportException(error)
    }
}

/**
 * The coroutine ProductListPresenter.onQueryChanged launches: updates one item of the list.
 */
class ProductListUpdateCoroutine(
    private val presenter: ProductListPresenter,
    private val productId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.updateListItem(productId)
    }
}
