/*
 * Loads performer details for a list of ids on the IO dispatcher, treating a null list as empty,
 * exactly as itemListLoadCoroutine does.
 */
package app.catalog2

import app.callback.LoadPerformerDetails
import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun itemListRefreshCoroutine(viewModel: ProductDetailViewModel2, items: List<Int>?): List<Performer> {
    return withContext(Dispatchers.IO) {
        LoadPerformerDetails(viewModel.preferenceStore, items ?: emptyList())()
    }
}
