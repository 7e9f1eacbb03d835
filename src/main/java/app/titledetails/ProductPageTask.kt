/*
 * Loads one product page off the main thread and reports the outcome to the presenter's listener.
 * The fetched product IDs are resolved into loans, turned into a page and shown. A first page with
 * no enabled items shows the no-results view instead. Any exception leads to the retry page,
 * unless an earlier load succeeded, in which case the listener reloads products. ProductPageTask
 * wraps the call as a coroutine body.
 */
package app.titledetails

import app.callback.MoreFromPageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a product page and shows it, or shows the empty or error state.
 */
internal suspend fun ProductListPresenter.loadProductPage(
    pageIndex: Int,
    pageSize: Int,
) {
    try {
        // A result that is not a MoreFromPageResult, null included, fails the cast and lands in
        // the catch below.
        val moreResult = withContext(Dispatchers.IO) {
            fetchProductPage(pageIndex, pageSize)
        } as MoreFromPageResult

        val loans = if (!moreResult.productIds.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                fetchMoreFrom(moreResult)
            }
        } else {
            null
        }
        // Null or empty product IDs leave loans null, so this throw routes that case to the catch
        // as well.
        if (loans == null) throw IllegalStateException("Cannot find products without productIds")
        val pageInfo = ProductListPresenter.toPage(
            this@loadProductPage,
            loans,
            pageIndex,
            state.availableOnly,
        )
        // Only page 0 can switch to the no-results view; later pages are shown even with no
        // enabled items, and loaded stays unchanged here.
        if (pageInfo.pageIndex == 0 && ProductListPresenter.hasNoEnabledItems(this@loadProductPage, pageInfo)) {

            listener.get()?.showNoResultsPage()
            return
        }

        listener.get()?.updateResultsPage()
        listener.get()?.loadGuiDataPage(pageInfo)
        // Set only after a page is shown; the catch uses it to choose between reloading products
        // and the retry page.
        loaded = true
    } catch (e: Exception) {
        if (loaded) {
            listener.get()?.loadProducts()
        } else {
            listener.get()?.showRetryPage()
        }
    }
}

/**
 * The coroutine ProductListPresenter.onProgressUpdated launches: loads and shows one page.
 */
class ProductPageTask(
    private val presenter: ProductListPresenter,
    private val pageIndex: Int,
    private val pageSize: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.loadProductPage(pageIndex, pageSize)
    }
}
