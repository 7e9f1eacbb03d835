package app.catalog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same body as itemListLoadCoroutine; null items are passed through unchanged.
 */
suspend fun itemListRefreshCoroutine(viewModel: ProductDetailViewModel2, items: List<ProductItemBody>?): List<ListSectionProductBody> {
    return withContext(Dispatchers.IO) {
        viewModel.preferenceStore.loadPerformerDetails(items)
    }
}
