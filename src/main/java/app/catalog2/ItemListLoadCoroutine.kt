package app.catalog2

import app.callback.LoadPerformerDetails
import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null id list loads nothing; the performer details load runs on IO.
 */
suspend fun itemListLoadCoroutine(viewModel: ProductDetailViewModel2, items: List<Int>?): List<Performer> {
    return withContext(Dispatchers.IO) {
        LoadPerformerDetails(viewModel.preferenceStore, items ?: emptyList())()
    }
}
