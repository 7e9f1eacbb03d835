/*
 * Loads one product's detail on the IO dispatcher and publishes it, then builds and publishes its
 * section page through the ProductListViewModel passed in. The raw detail goes out first, then
 * loadSections and launchCollectionJobs feed buildSections.
 */
package app.enums

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import app.di.GuiDataPage
import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductDetailLambda(
    private val repository: ProductListViewModel,
    private val productId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val product = withContext(Dispatchers.IO) {
                repository.cacheStore.loadProductDetail(productId)
            } as ProductDetail?
            repository.audiobookLabelDelegate.value.setValue(product)
            // A null detail throws here and is handled by the generic catch, after null has
            // already been published as the detail.
            var viewData = repository.loadSections(product!!, repository.selectedId)
            viewData = repository.launchCollectionJobs(viewData)
            repository.bookLabelDelegate.value.setValue(
                repository.buildSections(viewData)
            )
        } catch (e: CancellationException) {
            // Rethrown before the generic catch, because CancellationException is an Exception and
            // would otherwise be reported as a failure.
            throw e
        } catch (e: Exception) {
            AppLog.reportException(e)
            // On failure an empty page replaces the sections
            repository.bookLabelDelegate.value.setValue(
                GuiDataPage(ArrayList<Any?>(), 0, 0, 0)
            )
        }
    }
}
