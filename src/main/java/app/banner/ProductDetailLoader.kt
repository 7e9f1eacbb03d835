package app.banner

import android.content.Context
import app.access.CacheCallback
import app.access.EntityAccess
import app.access.ResultCallback
import app.access.EntitySource
import app.context.AppContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailLoader(private val context: Context = AppContext.requireContext()) {
    val repository = EntityAccess.getInstance()

    /**
     * Wraps the single id in a list. Any failure but cancellation, including an empty result from
     * first(), becomes an IllegalArgumentException and the original cause is dropped.
     */
    suspend fun loadProductDetail(productId: String): ProductDetail {
        try {
            val productDetails = listOf(productId)
            return fetchProductDetails(productDetails).first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw IllegalArgumentException("Unable to load productDetails")
        }
    }

    /**
     * The lookup runs on the IO dispatcher, so callers may use this from the main thread.
     */
    suspend fun fetchProductDetails(productId: List<String>) =
        withContext(Dispatchers.IO) {
            loadDetails(productId)
        }

    /**
     * Details in the order of the ids; ids without a stored or fetched detail are left out. A
     * failed load gives an empty list.
     */
    private suspend fun loadDetails(ids: List<String>): List<ProductDetail> =
        suspendCancellableCoroutine { continuation ->
            val onFailure = object : ResultCallback() {
                override fun run() {
                    if (continuation.isActive) continuation.resume(emptyList())
                }
            }
            val onLoaded = object : CacheCallback() {
                override fun run() {
                    val loaded = result?.getPresent(ids)?.filterIsInstance<ProductDetail>() ?: emptyList()
                    if (continuation.isActive) continuation.resume(loaded)
                }
            }
            repository.startLoad(ProductDetail::class.java, ids, EntitySource.ANY, onLoaded, onFailure, context)
        }
}
