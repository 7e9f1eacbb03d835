package app.titledetails

import app.callback.MoreFromPageResult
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
        // The cast throws if the fetch returns anything else, which lands in the catch below.
        val moreResult = withContext(Dispatchers.IO) {
            fetchProductPage(pageIndex, pageSize)
        } as MoreFromPageResult

        val loans = if (!moreResult.productIds.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                fetchProductList(moreResult)
            }
        } else {
            null
        }
        // Missing or empty product IDs count as a failure, not as an empty page.
        if (loans == null) throw IllegalStateException("Cannot find products without productIds")
        val pageInfo = ProductListPresenter.createPage(
            this@loadProductPage,
            loans,
            pageIndex,
            state.availableOnly,
        )
        // Only the first page can show the empty state.
        if (pageInfo.pageIndex == 0 && ProductListPresenter.hasNoFlaggedItems(this@loadProductPage, pageInfo)) {

            listener.get()?.showNoResultsPage()
            return
        }

        listener.get()?.updateResultsPage()
        listener.get()?.loadGuiDataPage(pageInfo)
        loaded = true
    } catch (e: Exception) {
        // After a successful load a failure reloads products instead of replacing the list with
        // the retry page.
        if (loaded) {
            listener.get()?.loadProducts()
        } else {
            listener.get()?.showRetryPage()
        }
    }
}
