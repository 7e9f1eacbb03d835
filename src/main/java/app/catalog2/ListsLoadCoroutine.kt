/*
 * Loads two performer lists one after the other, allItems into the target's c field and then
 * newItems into its d field. After each load it builds a performers page from the target and
 * publishes it into the LiveData held by narratorsState.
 */
package app.catalog2

import androidx.lifecycle.MutableLiveData

import android.support.wearable.view.j_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun listsLoadCoroutine(
    viewModel: ProductDetailViewModel2,
    target: j_2,
    allItems: List<Int>?,
    newItems: List<Int>?,
) {
    // A failed load keeps the previous list in the target.
    @Suppress("UNCHECKED_CAST")
    val state = viewModel.narratorsState.value as MutableLiveData<Any?>
    state.value = try {
        target.c = withContext(Dispatchers.IO) {
            itemListLoadCoroutine(viewModel, allItems)
        }
        ProductDetailViewModel2.buildPerformersPage(viewModel, target)
    } catch (e: Exception) {
        ProductDetailViewModel2.buildPerformersPage(viewModel, target)
    }
    @Suppress("UNCHECKED_CAST")
    val state2 = viewModel.narratorsState.value as MutableLiveData<Any?>
    // The second load starts only after the first page is published. If it fails, d keeps its old
    // value and the exception does not propagate.
    state2.value = try {
        target.d = withContext(Dispatchers.IO) {
            itemListRefreshCoroutine(viewModel, newItems)
        }
        ProductDetailViewModel2.buildPerformersPage(viewModel, target)
    } catch (e2: Exception) {
        ProductDetailViewModel2.buildPerformersPage(viewModel, target)
    }
}
