package app.catalog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null items list is passed unchanged to loadPerformerDetails on IO.
 */
suspend fun itemListLoadCoroutine(viewModel: ProductDetailViewModel2, items: List<ProductItemBody>?): List<ListSectionProductBody> {
    return withContext(Dispatchers.IO) {
        viewModel.preferenceStore.loadPerformerDetails(items)
    }
}
