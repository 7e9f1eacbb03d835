package app.banner

import android.content.Context
import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailLoader() {
    val repository = EntityAccess.getDownloadableLookup()

    constructor(context: Context) : this()

    /**
     * Wraps the single id in a list. Any failure, including an empty result from first(), becomes
     * an IllegalArgumentException and the original cause is dropped.
     */
    suspend fun loadProductDetail(productId: String): ProductDetail {
        try {
            val productDetails = listOf(productId)
            return fetchProductDetails(productDetails).first()
        } catch (e: Exception) {
            throw IllegalArgumentException("Unable to load productDetails")
        }
    }

    /**
     * The lookup runs on the IO dispatcher, so callers may use this from the main thread.
     */
    suspend fun fetchProductDetails(productId: List<String>) =
        withContext(Dispatchers.IO) {
            repository.getProductDetails(productId)
        }
}
